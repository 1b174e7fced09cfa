/*
 * Gift data that can travel through a Parcel. writeToParcel and CREATOR must stay in step: fields
 * are written and read in the same order (id, name, price, index, image). A new field must
 * therefore be added at the same position in both, or every later field would be read from the
 * wrong slot.
 */
package com.jd.plug.deliverystaffplug.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可赠送的礼物
 */
public class GiftInfo implements Parcelable {

    private long giftId;
    private String giftName;
    /** 价格（京豆），0为免费 */
    private int price;
    /** 排序 */
    private int giftIndex;
    private String image;

    public long getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getPrice() {
        return price;
    }

    public int getGiftIndex() {
        return giftIndex;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "GiftInfo{giftId=" + giftId + ", giftName=" + giftName + ", price=" + price + ", giftIndex="
                + giftIndex + ", image=" + image + "}";
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(giftId);
        dest.writeString(giftName);
        dest.writeInt(price);
        dest.writeInt(giftIndex);
        dest.writeString(image);
    }

    /**
     * Fills the private fields of a new instance directly, because only image has a setter. The
     * read order must match writeToParcel exactly; writeString and readString carry null strings
     * through unchanged.
     */
    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel in) {
            GiftInfo giftInfo = new GiftInfo();
            giftInfo.giftId = in.readLong();
            giftInfo.giftName = in.readString();
            giftInfo.price = in.readInt();
            giftInfo.giftIndex = in.readInt();
            giftInfo.image = in.readString();
            return giftInfo;
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };
}
