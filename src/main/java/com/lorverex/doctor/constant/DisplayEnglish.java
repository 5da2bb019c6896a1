/*
 * Maps English codes sent by the server to Chinese display labels. The codes cover doctor
 * verification status, order status and sex, each held in its own static map that a static
 * initializer fills once when the class loads.
 */
package com.lorverex.doctor.constant;

import java.util.HashMap;
import java.util.Map;

public class DisplayEnglish {

    public static final Map<String, String> doctorStatusMap;

    static {
        doctorStatusMap = new HashMap<>();
        doctorStatusMap.put("verifying", "认证中");
        doctorStatusMap.put("notVerified", "未通过");
        doctorStatusMap.put("verified", "已认证");
    }

    /**
     * Only two order codes have labels here, so HashMap.get with any other code, such as unpaid,
     * returns null.
     */
    public static final Map<String, String> orderStatusMap;

    static {
        orderStatusMap = new HashMap<>();
        orderStatusMap.put("evaluated", "已评价");
        orderStatusMap.put("finished", "已完成");
    }

    public static final Map<String, String> sexMap;

    static {
        sexMap = new HashMap<>();
        sexMap.put("man", "男");
        sexMap.put("woman", "女");
    }

}
