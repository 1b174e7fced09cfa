/*
 * Carries a delivery person's five delivery statistics as strings so they can pass through a
 * Parcel. writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that
 * same order into a new instance. The two sequences therefore have to change together.
 */
package com.jd.plug.deliverystaffplug.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配送员配送统计
 */
public class StaffAttrInfo implements Parcelable {

    /** 累计里程（公里） */
    private String deliveryRoad;
    /** 平均每单里程（公里） */
    private String deliveryRound;
    /** 累计配送时间（天） */
    private String deliveryTime;
    /** 累计配送包裹数 */
    private String deliveryAmount;
    /** 为我配送的包裹数 */
    private String deliveryAmount4User;

    public String getDeliveryRoad() {
        return deliveryRoad;
    }

    public String getDeliveryRound() {
        return deliveryRound;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDeliveryAmount() {
        return deliveryAmount;
    }

    public String getDeliveryAmount4User() {
        return deliveryAmount4User;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, and createFromParcel reads the fields back in
        // exactly this sequence.
        dest.writeString(deliveryRoad);
        dest.writeString(deliveryRound);
        dest.writeString(deliveryTime);
        dest.writeString(deliveryAmount);
        dest.writeString(deliveryAmount4User);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds instances from a Parcel.
     */
    public static final Creator<StaffAttrInfo> CREATOR = new Creator<StaffAttrInfo>() {
        @Override
        public StaffAttrInfo createFromParcel(Parcel in) {
            StaffAttrInfo info = new StaffAttrInfo();
            // All five fields are strings, so reading them out of order would put values in the
            // wrong fields without any error. A new field must be added at the same position here
            // and in writeToParcel.
            info.deliveryRoad = in.readString();
            info.deliveryRound = in.readString();
            info.deliveryTime = in.readString();
            info.deliveryAmount = in.readString();
            info.deliveryAmount4User = in.readString();
            return info;
        }

        @Override
        public StaffAttrInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new StaffAttrInfo[size];
        }
    };
}
