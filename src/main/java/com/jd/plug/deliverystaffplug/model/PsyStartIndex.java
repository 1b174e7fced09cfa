/*
 * One point on a delivery person's track, with latitude, longitude and fix time held as strings
 * and read only through getters.
 */
package com.jd.plug.deliverystaffplug.model;

import java.io.Serializable;

/**
 * 配送员轨迹上的一个点
 */
public class PsyStartIndex implements Serializable {

    private String lat;
    private String lng;
    /** 定位时间（毫秒） */
    private String gpsTime;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getGpsTime() {
        return gpsTime;
    }
}
