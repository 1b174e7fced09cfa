/*
 * Stand-in for the Tencent map SDK's Projection, which can't be had here: great-circle distances
 * and the Web Mercator position of a point on the map view.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.PointF;

import com.tencent.mapsdk.raster.model.LatLng;

public class Projection {
    private static final double EARTH_RADIUS_METERS = 6371008.8;

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    /** Metres along the great circle between the two points (haversine). */
    public double distanceBetween(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Where the point is on the map view, in its pixels. */
    public PointF toScreenLocation(LatLng point) {
        TencentMap map = mapView.getMap();
        double scale = 256 * Math.pow(2, map.zoom);
        return new PointF((float) ((worldX(point) - worldX(map.center)) * scale + mapView.getWidth() / 2.0),
                (float) ((worldY(point) - worldY(map.center)) * scale + mapView.getHeight() / 2.0));
    }

    private static double worldX(LatLng point) {
        return (point.getLongitude() + 180) / 360;
    }

    private static double worldY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.getLatitude()));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
