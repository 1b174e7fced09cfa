/*
 * A Serializable holder of the staff gps points. PSYMapActivity takes the last point as the
 * current position.
 */
package com.jd.plug.deliverystaffplug.model;

import java.io.Serializable;
import java.util.List;

/**
 * 配送员轨迹
 */
public class DeliveryPSYMapInfo implements Serializable {

    private List<PsyStartIndex> gpsList;

    public List<PsyStartIndex> getGpsList() {
        return gpsList;
    }
}
