/*
 * Parcelable record of one gift history entry, holding a user name, an avatar image URL, a total
 * price, a count of givers and a date string. The only parcel logic is writeToParcel, which
 * flattens the five fields in a fixed order; the accessors store and return values unchanged.
 */
package com.jd.plug.deliverystaffplug;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftHistoryInfo implements Parcelable {

	private String jdUserName;//用户京东账号
	private String jdUserImage;//头像URL
	private int giftSumPrice;//赠送点评总价
	private int giftSumCount;//赠送人数总数
	private String historyDate;//赠送日期
	
	

	
	@Override
	public int describeContents() {
		// None of the fields carries file descriptors or other special content, so the flag is 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		// Fields go out as two strings, two ints and one string, in that order; code that rebuilds
		// the object from the parcel must read them back in the same order and with the same
		// types.
		out.writeString(jdUserName);
		out.writeString(jdUserImage);
		out.writeInt(giftSumPrice);
		out.writeInt(giftSumCount);
		out.writeString(historyDate);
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
	
	
}
