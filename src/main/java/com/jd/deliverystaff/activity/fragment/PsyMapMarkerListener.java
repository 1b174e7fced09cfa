/*
 * Marker tap listener that keeps a PsyMapRunnable owner and returns true from onMarkerClick, so
 * every marker tap is reported as handled.
 */
package com.jd.deliverystaff.activity.fragment;

import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

class PsyMapMarkerListener implements TencentMap.OnMarkerClickListener {
    final PsyMapRunnable owner;

    PsyMapMarkerListener(PsyMapRunnable owner){
        this.owner = owner;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }
}
