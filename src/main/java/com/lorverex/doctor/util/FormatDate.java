/*
 * Formats a date as yyyy-MM-dd text in the default time zone.
 */
package com.lorverex.doctor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatDate {

    public static String getYearMonthDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

}
