/*
 * Parcelable record of one gift history entry: the giver's name and image, total gift price and
 * count, a ready-made relative time text, a message and a gift name. writeToParcel flattens the
 * fields, and CREATOR rebuilds an instance through the private Parcel constructor, so the two must
 * agree on field order and type. The public no-argument constructor plus the setters build
 * instances by hand.
 */
package com.jd.plug.deliverystaffplug.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftHistoryInfo implements Parcelable {

	private String jdUserName;// 京东昵称
	private String jdUserImage;// 京东头像
	private int giftSumPrice;// 礼品总金额
	private int giftSumCount;// 礼品总数量

	private String historyDate;// x小时/分钟/秒前

	private String message;// 留言

	private String giftName;// 礼品名

	/**
	 * Returns 0 because none of the written fields is a file descriptor, which is the only content
	 * flag Parcelable defines.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Fields are written in a fixed order: three strings are interleaved with two ints. The parcel
	 * constructor reads them back in exactly this order and type.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jdUserName);
		dest.writeString(jdUserImage);
		dest.writeInt(giftSumPrice);
		dest.writeInt(giftSumCount);
		dest.writeString(historyDate);
		dest.writeString(message);
		dest.writeString(giftName);
	}

	public GiftHistoryInfo() {

	}

	/**
	 * If a field is added, it needs a write and a read at matching positions. Otherwise every
	 * later value is read from the wrong slot, for example an int taken from where a string was
	 * written.
	 */
	private GiftHistoryInfo(Parcel in) {
		jdUserName = in.readString();
		jdUserImage = in.readString();
		giftSumPrice = in.readInt();
		giftSumCount = in.readInt();
		historyDate = in.readString();
		message = in.readString();
		giftName = in.readString();
	}

	/**
	 * Android finds this through the exact public static field name CREATOR when unmarshalling.
	 * createFromParcel delegates to the private constructor, and newArray returns a typed array of
	 * the requested size whose entries are null.
	 */
	public static final Parcelable.Creator<GiftHistoryInfo> CREATOR = new Parcelable.Creator<GiftHistoryInfo>() {
		@Override
		public GiftHistoryInfo createFromParcel(Parcel in) {
			return new GiftHistoryInfo(in);
		}

		@Override
		public GiftHistoryInfo[] newArray(int size) {
			return new GiftHistoryInfo[size];
		}
	};

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getJdUserName() {
		return jdUserName;
	}

	public void setJdUserName(String jdUserName) {
		this.jdUserName = jdUserName;
	}

	public String getJdUserImage() {
		return jdUserImage;
	}

	public void setJdUserImage(String jdUserImage) {
		this.jdUserImage = jdUserImage;
	}

	public int getGiftSumPrice() {
		return giftSumPrice;
	}

	public void setGiftSumPrice(int giftSumPrice) {
		this.giftSumPrice = giftSumPrice;
	}

	public int getGiftSumCount() {
		return giftSumCount;
	}

	public void setGiftSumCount(int giftSumCount) {
		this.giftSumCount = giftSumCount;
	}

	public String getHistoryDate() {
		return historyDate;
	}

	public void setHistoryDate(String historyDate) {
		this.historyDate = historyDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
