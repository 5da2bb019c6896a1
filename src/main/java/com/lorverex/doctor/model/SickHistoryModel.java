/*
 * Holds one past visit from a patient's sick history: when the service took place, the illness
 * description and the prescription. The fields are public and also have getters and setters, so
 * both routes read and write the same values.
 */
package com.lorverex.doctor.model;

import java.util.Date;

public class SickHistoryModel {

    public Date serviceTime;
    public String illDesc;
    public String prescription;

    public Date getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Date serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getIllDesc() {
        return illDesc;
    }

    public void setIllDesc(String illDesc) {
        this.illDesc = illDesc;
    }

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

}
