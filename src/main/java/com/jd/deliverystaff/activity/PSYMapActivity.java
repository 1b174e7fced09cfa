/*
 * Shows a map centred on the delivery staff member's position, with one marker for the staff
 * member and one for the customer. Both positions come from Serializable intent extras keyed by
 * MapFragment constants. The last entry of the staff gps list is used as the staff position. The
 * activity lifecycle callbacks are passed on to the MapView, which the map SDK needs in order to
 * run and release the view.
 */
package com.jd.deliverystaff.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jd.deliverystaff.activity.fragment.MapFragment;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.model.CustomerGps;
import com.jd.plug.deliverystaffplug.model.DeliveryMapInfo;
import com.jd.plug.deliverystaffplug.model.DeliveryPSYMapInfo;
import com.jd.plug.deliverystaffplug.model.PsyStartIndex;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.List;

/**
 * 配送员轨迹大图：地图上显示配送员最新位置和收货人位置
 */
public class PSYMapActivity extends Activity {

    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view is created in code and becomes the whole content view, so no layout
        // resource is involved.
        mMapView = new MapView(this);
        mMapView.onCreate(savedInstanceState);
        setContentView(mMapView);

        // Both extras and at least one gps point are expected. Coordinates arrive as strings and
        // go through Double.parseDouble, so each one must be a parseable number.
        DeliveryPSYMapInfo psyMapInfo = (DeliveryPSYMapInfo) getIntent().getSerializableExtra(MapFragment.INTENT_DELIVERYPSYMAPINFO);
        DeliveryMapInfo mapInfo = (DeliveryMapInfo) getIntent().getSerializableExtra(MapFragment.INTENT_DELIVERYMAPINFO);
        List<PsyStartIndex> gpsList = psyMapInfo.getGpsList();
        PsyStartIndex psy = gpsList.get(gpsList.size() - 1);
        LatLng psyLatLng = new LatLng(Double.parseDouble(psy.getLat()), Double.parseDouble(psy.getLng()));
        CustomerGps customer = mapInfo.getCustomerGps();

        // The staff point is the centre at zoom 15, so a customer far away may fall outside the
        // first view.
        mMapView.getMap().setCenter(psyLatLng);
        mMapView.getMap().setZoom(15);
        // Each marker icon is a view inflated from a layout and turned into a bitmap.
        // draggable(false) stops users from moving the marker.
        mMapView.addMarker(new MarkerOptions()
                .position(new LatLng(Double.parseDouble(customer.getLat()), Double.parseDouble(customer.getLng())))
                .icon(BitmapDescriptorFactory.fromView(getLayoutInflater().inflate(R.layout.delivery_staff_map_customer, null, false)))
                .draggable(false));
        mMapView.addMarker(new MarkerOptions()
                .position(psyLatLng)
                .icon(BitmapDescriptorFactory.fromView(getLayoutInflater().inflate(R.layout.delivery_staff_map_psy, null, false)))
                .draggable(false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
