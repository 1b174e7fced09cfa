/*
 * Stand-in for the Tencent raster map SDK's MapView, which can't be had here. A map is a renderer,
 * so this view draws only a plain background; it keeps the markers, the centre and the zoom, and
 * a tap on a marker's icon goes to the map's OnMarkerClickListener.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<Marker>();
    private final GestureDetector gestureDetector;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tapMarker(e.getX(), e.getY());
            }
        });
    }

    /**
     * These lifecycle calls do nothing in this stub, while the SDK's MapView uses them to start,
     * pause and release its map rendering.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        markers.clear();
    }

    public TencentMap getMap() {
        return map;
    }

    public Projection getProjection() {
        return projection;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /** The top-most marker whose icon covers the point gets the tap. */
    private boolean tapMarker(float x, float y) {
        for (int i = markers.size() - 1; i >= 0 && map.markerClickListener != null; i--) {
            Marker marker = markers.get(i);
            if (marker.getIcon() == null) {
                continue;
            }
            PointF at = projection.toScreenLocation(marker.getPosition());
            float left = at.x - marker.getAnchorU() * marker.getIcon().getWidth();
            float top = at.y - marker.getAnchorV() * marker.getIcon().getHeight();
            if (x >= left && x < left + marker.getIcon().getWidth() && y >= top && y < top + marker.getIcon().getHeight()) {
                return map.markerClickListener.onMarkerClick(marker);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
