/*
 * Serializable holder for one delivery staff member's profile: two photo strings, name, site name,
 * average score, phone, signature, user name and a star flag. Every value is stored and returned
 * through plain accessors with no checks or conversion, so the score stays a string in whatever
 * format the caller supplied.
 */
package com.jd.plug.deliverystaffplug;

import java.io.Serializable;

/**
 * 员工基本信息
 * 
 */
public class DeliveryBasic implements Serializable {

	/**
	 * This is the fixed version id for Java serialization; changing it makes instances serialized
	 * earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 517797183169575866L;

	private String smallStaffPhoto;//小头

	private String bigStaffPhoto;//大头

	private String staffName; // 配送商姓名

	private String siteName; // 站点名

	private String staffStar; // 员工平均得分

	private String phone; // 员工手机号码

	private String signatures; // 员工签名
	
	private String jdUserName; 
	
	/**
	 * The flag starts false, so an object never given setStar reads as not starred.
	 */
	private boolean star = false;// 上星标示
	
	public boolean getStar() {
		return star;
	}

	public void setStar(boolean star) {
		this.star = star;
	}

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

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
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
	
	
}
