/*
 * One product line of an order (id, name and image url) as a Parcelable. Three strings are written
 * and read back in the same order, so a new field must be added at the same place in both.
 * OrderDetail uses this CREATOR to rebuild its product list.
 */
package com.jd.plug.deliverystaffplug.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单中的商品
 */
public class OrderDetailProduct implements Parcelable {

    private String orderProductId;
    private String orderProductName;
    private String orderProductImageUrl;

    public String getOrderProductId() {
        return orderProductId;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

    public String getOrderProductName() {
        return orderProductName;
    }

    public void setOrderProductName(String orderProductName) {
        this.orderProductName = orderProductName;
    }

    public String getOrderProductImageUrl() {
        return orderProductImageUrl;
    }

    public void setOrderProductImageUrl(String orderProductImageUrl) {
        this.orderProductImageUrl = orderProductImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderProductId);
        dest.writeString(orderProductName);
        dest.writeString(orderProductImageUrl);
    }

    public static final Creator<OrderDetailProduct> CREATOR = new Creator<OrderDetailProduct>() {
        @Override
        public OrderDetailProduct createFromParcel(Parcel in) {
            // Uses the no-arg constructor and then assigns the fields directly. Null strings come
            // back as null, because writeString and readString carry null through unchanged.
            OrderDetailProduct product = new OrderDetailProduct();
            product.orderProductId = in.readString();
            product.orderProductName = in.readString();
            product.orderProductImageUrl = in.readString();
            return product;
        }

        @Override
        public OrderDetailProduct[] newArray(int size) {
            return new OrderDetailProduct[size];
        }
    };
}
