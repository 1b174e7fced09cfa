/*
 * Shared values for the plugin: endpoint and image URL prefixes, timeouts, and network-quality
 * image suffixes that the recommendation adapter appends. The non-final static strings are mutable
 * globals that start empty or with a default and can be reassigned by any code.
 */
package com.jd.plug.deliverystaffplug.constant;

public class Constants {
    public static final String HOST = "https://api.example/small/";

    public static String USER_PIN = "";
    public static String STAFF_ERP = "";
    public static String SESSION_ID = "androidSID";
    public static String DELIVERY_STAFF_ACCOUNT = "";

    public static  String ORDER_ID= "";
    public static  String PLUG_VERSION= "";
    public static  String  SITEID = "";

    public static final int GIFT_TIME_OUT = 10000;
    public static final int SET_TIME_OUT = 5000;

    public static  String RELOAD = "com.delivery.reload";


    public static final String IMAGE_URL_PREFIX = "https://img.example/";
    public static final String IMAGE_SUFFIX_TYPE_2G = "!q20.jpg";
    public static final String IMAGE_SUFFIX_TYPE_3G = "!q50.jpg";
}
