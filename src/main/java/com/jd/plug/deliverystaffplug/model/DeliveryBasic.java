/*
 * Serializable bean carrying one staff member's profile as strings (photos, name, site, phone,
 * signatures, login fields), a boolean star flag and a list of LabelInfo tags. It has no logic:
 * each field is read and written through its own getter and setter. Nothing checks or links the
 * values, so a caller fills it and later readers see exactly what was stored.
 */
package com.jd.plug.deliverystaffplug.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryBasic implements Serializable {
	/**
	 * Java serialization compares this value with the one recorded in a stream. Changing it makes
	 * instances serialized under the old value fail to deserialize, so keep it unless the stored
	 * form is meant to break.
	 */
	private static final long serialVersionUID = 517797183169575866L;
	private String smallStaffPhoto;
	private String bigStaffPhoto;
	private String staffName;
	private String staffErp;
	private String siteName;
	private String siteId;
	private String staffStar;
	private String phone;
	private String signatures;
	private String jdUserName;
	private String token;
	private String userCode;
	/**
	 * Defaults to false and changes only through setStar; no code here derives it from the
	 * staffStar string.
	 */
	private boolean star = false;
	/**
	 * 用户标签
	 */
	private ArrayList<LabelInfo> smallTagInfoDtoList;

	public String getSmallStaffPhoto() {
		return smallStaffPhoto;
	}

	public void setSmallStaffPhoto(String smallStaffPhoto) {
		this.smallStaffPhoto = smallStaffPhoto;
	}

	public String getBigStaffPhoto() {
		return bigStaffPhoto;
	}

	public void setBigStaffPhoto(String bigStaffPhoto) {
		this.bigStaffPhoto = bigStaffPhoto;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getStaffErp() {
		return staffErp;
	}

	public void setStaffErp(String staffErp) {
		this.staffErp = staffErp;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getStaffStar() {
		return staffStar;
	}

	public void setStaffStar(String staffStar) {
		this.staffStar = staffStar;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSignatures() {
		return signatures;
	}

	public void setSignatures(String signatures) {
		this.signatures = signatures;
	}

	public String getJdUserName() {
		return jdUserName;
	}

	public void setJdUserName(String jdUserName) {
		this.jdUserName = jdUserName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public boolean isStar() {
		return star;
	}

	public void setStar(boolean star) {
		this.star = star;
	}
    
	/**
	 * Returns the stored list itself, so adding or removing tags through the result changes this
	 * object; it is null until setSmallTagInfoDtoList is called. The list serializes along with
	 * the bean because LabelInfo is Serializable.
	 */
	public ArrayList<LabelInfo> getSmallTagInfoDtoList()
    {
		return smallTagInfoDtoList;
	}
    public void setSmallTagInfoDtoList(ArrayList<LabelInfo> smallTagInfoDtoList) {
		this.smallTagInfoDtoList = smallTagInfoDtoList;
	}
}
