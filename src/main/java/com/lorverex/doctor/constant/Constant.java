/*
 * Holds the app-wide head icon size, set to 100.
 */
package com.lorverex.doctor.constant;

public class Constant {

    //头像大小
    public static final int headIconSize = 100;

}
