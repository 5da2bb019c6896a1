/*
 * Holds one account operation: its creation time, operation type and amount, as public fields with
 * getters.
 */
package com.lorverex.doctor.model;

import java.util.Date;

public class AccountOperateModel {

    public Date createTime;
    public String operateType;
    public Double money;

    public Date getCreateTime() {
        return createTime;
    }

    public String getOperateType() {
        return operateType;
    }

    public Double getMoney() {
        return money;
    }

}
