/*
 * Names the order status strings as constants, so callers compare against one spelling; each value
 * is spelled exactly like its field name.
 */
package com.lorverex.doctor.constant;

public class OrderStatus {

    public static final String unpaid = "unpaid";
    public static final String unreceived = "unreceived";
    public static final String received = "received";
    public static final String finished = "finished";
    public static final String evaluated = "evaluated";
    public static final String canceled = "canceled";
    public static final String sCanceled = "sCanceled";

}
