/*
 * Customer coordinates kept as strings. The class is Serializable so it can travel in intent
 * extras, and the map screen parses each value to a double.
 */
package com.jd.plug.deliverystaffplug.model;

import java.io.Serializable;

/**
 * 收货人位置
 */
public class CustomerGps implements Serializable {

    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
