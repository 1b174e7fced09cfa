/*
 * Order data that can travel through a Parcel, generic over the product type. Four strings are
 * written and then the product list through writeTypedList, and createFromParcel reads them back
 * in that same order. Unparceling always builds an OrderDetail<OrderDetailProduct> using
 * OrderDetailProduct.CREATOR, so the products come back as OrderDetailProduct objects whatever P
 * was when the order was written.
 */
package com.jd.plug.deliverystaffplug.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情，P是其中商品的类型
 */
public class OrderDetail<P extends OrderDetailProduct> implements Parcelable {

    private String orderId;
    /** 订单金额 */
    private String orderPrice;
    /** 支付方式 */
    private String payId;
    private String orderType;
    private List<P> orderDetailProducts;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<P> getOrderDetailProducts() {
        return orderDetailProducts;
    }

    public void setOrderDetailProducts(List<P> orderDetailProducts) {
        this.orderDetailProducts = orderDetailProducts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderPrice);
        dest.writeString(payId);
        dest.writeString(orderType);
        // writeTypedList writes -1 for a null list, which createTypedArrayList turns back into
        // null. Each element is written through its own writeToParcel.
        dest.writeTypedList(orderDetailProducts);
    }

    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            OrderDetail<OrderDetailProduct> orderDetail = new OrderDetail<OrderDetailProduct>();
            orderDetail.orderId = in.readString();
            orderDetail.orderPrice = in.readString();
            orderDetail.payId = in.readString();
            orderDetail.orderType = in.readString();
            // This read must stay last, matching the write order, and it relies on the element
            // layout that OrderDetailProduct.writeToParcel produces.
            orderDetail.orderDetailProducts = in.createTypedArrayList(OrderDetailProduct.CREATOR);
            return orderDetail;
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
