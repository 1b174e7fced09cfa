package com.jd.plug.deliverystaffplug.constant;

/**
 * 功能类常量
 */
public class FunctionConstans {
    /**请求成功*/
    public static final int REQUEST_SUCCESS = 0;
    /**请求失败*/
    public static final int REQUEST_FAILURE = -1;
}
