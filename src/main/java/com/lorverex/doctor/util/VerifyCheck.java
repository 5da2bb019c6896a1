package com.lorverex.doctor.util;

import java.util.regex.Pattern;

/**
 * Input checks: mainland mobile numbers, passwords, ID card numbers and e-mail addresses.
 */
public class VerifyCheck {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobilePhoneVerify(String phoneNo) {
        return isMobileNO(phoneNo);
    }

    /**
     * Registration and password changes only take passwords longer than 6 characters.
     */
    public static boolean isPasswordVerify(String password) {
        return password != null && password.length() > 6;
    }

    public static boolean isIDCardVerify(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

}
