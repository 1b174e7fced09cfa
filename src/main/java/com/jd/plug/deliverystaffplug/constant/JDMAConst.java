/*
 * Gift-related tracking constants: the fully qualified MainActivity class name as a string, and
 * three event ids, each an alias of an MBAEventConstants value.
 */
package com.jd.plug.deliverystaffplug.constant;

/**
 * 礼物相关埋点
 */
public class JDMAConst {
    public static final String CLASS_NAME_MAINACTIVTY = "com.jd.deliverystaff.activity.MainActivity";
    /** 查看获赠记录 */
    public static final String MainActivity_MORE_GIFT = MBAEventConstants.EVENT_COURIER_GIFT_RECEIVED;
    /** 点选礼物 */
    public static final String MainActivity_MAKE_SUCCESS = MBAEventConstants.EVENT_COURIER_SEND_GIFT;
    /** 提交礼物 */
    public static final String MainActivity_SEND_GIFT = MBAEventConstants.EVENT_COURIER_GIFT_SUBMIT;
}
