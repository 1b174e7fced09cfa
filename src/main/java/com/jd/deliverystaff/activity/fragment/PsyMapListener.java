/*
 * Turns the reply of the courier-location request from a MapFragment into map markers. onEnd
 * checks the fragment and msgCode, parses the data into DeliveryPSYMapInfo, sorts its GPS points
 * and stores the result on the fragment. A posted task then centres the map on the last point,
 * computes the distance to the customer, and creates or moves two markers: one for the customer
 * and one for the courier, which carries the distance text. Tapping the courier marker opens
 * PSYMapActivity with both map infos. Errors hide the fragment's view and stop it, as in the other
 * map listeners.
 */
package com.jd.deliverystaff.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.deliverystaff.activity.PSYMapActivity;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.model.DeliveryPSYMapInfo;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.TencentMap.OnMarkerClickListener;

import java.math.BigDecimal;
import java.util.Collections;

import org.json.JSONObject;

class PsyMapListener implements HttpGroup.OnAllListener {
    final MapFragment fragment;

    PsyMapListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public void onEnd(final HttpResponse response) {
        // 1.判断Fragment的状况；2.获取返回的json
        final JSONObject resuJO = response.getJSONObject();
        // The body is read first, so a null JSON, a detached fragment or one being removed all end
        // the callback with no change.
        if (!fragment.isRemoving() && fragment.isAdded() && resuJO != null) {
            if (Log.D) {
                Log.d(MapFragment.TAG, "onPSYMapHttpSetting=>" + resuJO.toString());
            }
            // 3.获取并判断code值
            int msgCode = JSONHelper.getIntOrNull(resuJO, "msgCode") == null ? -1
                    : JSONHelper.getIntOrNull(resuJO, "msgCode");
            // 4.当code为0时
            if (msgCode == 0) {
                // msgCode falls back to -1 when absent, so only an explicit 0 reaches the parsing
                // below.
                try {
                    final JSONObject data = resuJO.getJSONObject("data");
                    DeliveryPSYMapInfo psyMapInfo = JSONHelper.parseObject(data,
                            DeliveryPSYMapInfo.class);
                    // An empty or absent GPS list returns early and leaves the fragment's earlier
                    // DeliveryPSYMapInfo and markers untouched.
                    if (psyMapInfo.getGpsList() == null || psyMapInfo.getGpsList().size() == 0) {
                        return;
                    }
                    // After sorting with SortByDate, the code takes the last entry as the current
                    // position. Only a list with points replaces the fragment's.
                    Collections.sort(psyMapInfo.getGpsList(), fragment.new SortByDate());
                    fragment.deliveryPSYMapInfo = psyMapInfo;
                } catch (Exception e) {
                    return;
                }
                if (fragment.deliveryPSYMapInfo != null) {
                    fragment.post(new Runnable() {
                        @Override
                        public void run() {
                            // size is the index of the last point, the one taken as current; its
                            // gpsTime is kept in fragment.date.
                            int size = fragment.deliveryPSYMapInfo.getGpsList().size() - 1;
                            fragment.date = fragment.deliveryPSYMapInfo.getGpsList().get(size).getGpsTime();

                            // Coordinates arrive as strings and go through Double.parseDouble, so
                            // a non-numeric value throws NumberFormatException inside this posted
                            // task, which the try block above does not cover.
                            fragment.mMapView.getMap().setCenter(new LatLng(Double.parseDouble(fragment.deliveryPSYMapInfo.getGpsList().get(size).getLat()), Double.parseDouble(fragment.deliveryPSYMapInfo.getGpsList().get(size).getLng())));
                            double distance = fragment.mMapView.getProjection().distanceBetween(new LatLng(Double.parseDouble(fragment.deliveryPSYMapInfo.getGpsList().get(size).getLat()), Double.parseDouble(fragment.deliveryPSYMapInfo.getGpsList().get(size).getLng())), new LatLng(Double.parseDouble(fragment.mDeliveryMapInfo.getCustomerGps().getLat()), Double.parseDouble(fragment.mDeliveryMapInfo.getCustomerGps().getLng())));
                            // The distance is divided by 1000 for the kilometre text and rounded
                            // half-up to one decimal; for example, 1266 becomes 1.266 and then
                            // 1.3.
                            BigDecimal distanceB = new BigDecimal(distance / 1000.0);
                            distance = distanceB.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                            //psy 图标
                            View psyMapTip = fragment.getCurrActivity().getLayoutInflater().inflate(
                                    R.layout.delivery_staff_map_psy, null,
                                    false);
                            // The tip layout is inflated again on every reply, so the courier icon
                            // built from it shows the current distance.
                            TextView tip_ib = (TextView) psyMapTip.findViewById(R.id.map_psy_ib);
                            tip_ib.setText("距您" + distance + "公里，小哥正在奔跑中...");
                            //自己
                            if (fragment.markerCustomer == null) {
                                // The customer marker is created once and afterwards only moved,
                                // so repeated replies keep one customer marker on the map.
                                fragment.markerCustomer = fragment.mMapView.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.parseDouble(fragment.mDeliveryMapInfo.getCustomerGps().getLat()), Double.parseDouble(fragment.mDeliveryMapInfo.getCustomerGps().getLng())))
                                        .icon(BitmapDescriptorFactory.fromView(fragment.getCurrActivity().getLayoutInflater().inflate(
                                                R.layout.delivery_staff_map_customer, null,
                                                false)))
                                        .draggable(false));
                            } else {
                                fragment.markerCustomer.setPosition(new LatLng(Double.parseDouble(fragment.mDeliveryMapInfo.getCustomerGps().getLat()), Double.parseDouble(fragment.mDeliveryMapInfo.getCustomerGps().getLng())));
                            }

                            // The tip view with the distance text is baked into the icon; later
                            // polls move the marker and give it the new distance.
                            if (fragment.markerPsy == null) {
                                // The icon is rendered from the tip view; the anchor uses
                                // getAnchorU for the horizontal position and 1 for the vertical
                                // one, which puts the icon's bottom edge at the point.
                                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(psyMapTip);
                                fragment.markerPsy = fragment.mMapView.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.parseDouble(fragment.deliveryPSYMapInfo.getGpsList().get(size).getLat()), Double.parseDouble(fragment.deliveryPSYMapInfo.getGpsList().get(size).getLng())))
                                        .icon(bitmapDescriptor)
                                        .anchor(fragment.getAnchorU(bitmapDescriptor), 1)
                                        .draggable(false));
                            } else {
                                fragment.markerPsy.setPosition(new LatLng(Double.parseDouble(fragment.deliveryPSYMapInfo.getGpsList().get(size).getLat()), Double.parseDouble(fragment.deliveryPSYMapInfo.getGpsList().get(size).getLng())));
                                fragment.markerPsy.setIcon(BitmapDescriptorFactory.fromView(psyMapTip));
                            }

                            // The click listener is set again on every reply. It reads the
                            // fragment's fields at click time, so the activity receives the data
                            // stored by the latest reply.
                            fragment.mMapView.getMap().setOnMarkerClickListener(new OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    // Only a click on the courier marker is consumed with true;
                                    // any other marker returns false and is not handled here.
                                    if (marker.equals(fragment.markerPsy)) {
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW, null);

                                        intent.setClass(fragment.getCurrActivity(),
                                                PSYMapActivity.class);

                                        // Both info objects travel as intent extras under the
                                        // fragment's key constants, so their types must be ones
                                        // putExtra accepts, such as Serializable or Parcelable.
                                        intent.putExtra(MapFragment.INTENT_DELIVERYPSYMAPINFO,
                                                fragment.deliveryPSYMapInfo);
                                        intent.putExtra(MapFragment.INTENT_DELIVERYMAPINFO,
                                                fragment.mDeliveryMapInfo);
                                        fragment.getCurrActivity().startActivity(intent);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Only isRemoving is checked; while the fragment is not being removed, the posted task hides
     * its view and calls stop.
     */
    @Override
    public void onError(HttpError error) {
        // 1.判断Fragment的状况
        if (!fragment.isRemoving()) {
            fragment.post(new Runnable() {
                @Override
                public void run() {
                    fragment.view.setVisibility(View.GONE);
                    fragment.stop();
                }
            });
        }
    }
}
