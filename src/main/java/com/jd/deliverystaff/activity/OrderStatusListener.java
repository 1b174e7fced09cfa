/*
 * Parses the order status response into MainActivity. isPublish comes from publishMap; order id,
 * price, payment type and order type come from orderInfo; each wareInfoList entry becomes one
 * product in orderDetail. For any callback arriving before destruction it sets isHttpOverOrder,
 * which NavigateRunnable waits on, while onStart clears the flag.
 */
package com.jd.deliverystaff.activity;

import com.jd.plug.deliverystaffplug.model.OrderDetailProduct;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单状态监听器
 *
 */
class OrderStatusListener implements HttpGroup.OnAllListener {

    final MainActivity activity;

    OrderStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress, int max) {

    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JSONObject result = httpResponse.getJSONObject();
        // Callbacks that arrive after onDestroy leave the activity untouched.
        if (!activity.isDestroy) {
            try {
                if (Log.D) {
                    Log.d("MainFragment", "onOrderStatusHttpSetting=>" + result.toString());
                }
                // All three sections are required. A missing one throws JSONException before any
                // field is assigned, though the finally block still marks the request finished.
                JSONObject jsObjPublishMap = result.getJSONObject("publishMap");
                JSONObject jsObjOrderInfo = result.getJSONObject("orderInfo");
                JSONArray jsArrWareInfo = result.getJSONArray("wareInfoList");
                // A missing isPublish becomes -1, which EntryClickListener treats like any value
                // other than 1, as not published.
                activity.isPublish = JSONHelper.getIntOrNull(jsObjPublishMap, "isPublish") == null ? -1 : JSONHelper.getIntOrNull(jsObjPublishMap, "isPublish");
                activity.orderDetail.setOrderId(JSONHelper.getStringOrNull(jsObjOrderInfo, "orderId") == null ? "" : JSONHelper.getStringOrNull(jsObjOrderInfo, "orderId"));
                // Missing fields fall back to an empty string for the order id and to "0" for
                // price, payment type and order type.
                activity.orderDetail.setOrderPrice(JSONHelper.getStringOrNull(jsObjOrderInfo, "shouldPay") == null ? "0" : JSONHelper.getStringOrNull(jsObjOrderInfo, "shouldPay"));
                activity.orderDetail.setPayId(JSONHelper.getStringOrNull(jsObjOrderInfo, "idPymentType") == null ? "0" : JSONHelper.getStringOrNull(jsObjOrderInfo, "idPymentType"));
                activity.orderDetail.setOrderType(JSONHelper.getStringOrNull(jsObjOrderInfo, "orderType") == null ? "0" : JSONHelper.getStringOrNull(jsObjOrderInfo, "orderType"));
                ArrayList<OrderDetailProduct> products = new ArrayList<>();
                // getJSONObject throws on an entry that is not an object. That aborts the loop
                // before setOrderDetailProducts, so orderDetail keeps its previous product list.
                for (int i = 0; i < jsArrWareInfo.length(); i++) {
                    OrderDetailProduct orderDetailProduct = new OrderDetailProduct();
                    JSONObject jsObjProduct = jsArrWareInfo.getJSONObject(i);
                    if (jsObjProduct != null) {
                        orderDetailProduct.setOrderProductName(JSONHelper.getStringOrNull(jsObjProduct, "wname") == null ? "" : JSONHelper.getStringOrNull(jsObjProduct, "wname"));
                        orderDetailProduct.setOrderProductId(JSONHelper.getStringOrNull(jsObjProduct, "wareId") == null ? "" : JSONHelper.getStringOrNull(jsObjProduct, "wareId"));
                        orderDetailProduct.setOrderProductImageUrl(JSONHelper.getStringOrNull(jsObjProduct, "imageurl") == null ? "" : JSONHelper.getStringOrNull(jsObjProduct, "imageurl"));
                        if (Log.D) {
                            Log.d("MainFragment", "orderDetailProduct@@" + orderDetailProduct.getOrderProductId() + "@@" + orderDetailProduct.getOrderProductImageUrl() + "@@" + orderDetailProduct.getOrderProductName());
                        }
                        products.add(orderDetailProduct);
                    }
                }
                // The product list is replaced only after every entry has parsed; for example,
                // three entries yield three products.
                activity.orderDetail.setOrderDetailProducts(products);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // finally sets the flag even when parsing throws, so a bad payload does not leave
                // the entry tap waiting.
                activity.isHttpOverOrder = true;
            }
        }
    }

    @Override
    public void onError(HttpError error) {
        // An error also ends the wait, so the entry tap can still open the vote screen with
        // whatever orderDetail already holds.
        if (!activity.isDestroy) {
            activity.isHttpOverOrder = true;
        }
    }

    @Override
    public void onStart() {
        // Cleared at start so that NavigateRunnable waits for this request and not an earlier one.
        activity.isHttpOverOrder = false;
    }
}
