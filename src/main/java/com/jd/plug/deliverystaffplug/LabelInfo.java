/*
 * Serializable impression label holding a numeric id, a display name, a hit count kept as a string
 * and a hit flag.
 */
package com.jd.plug.deliverystaffplug;

import java.io.Serializable;

public class LabelInfo implements Serializable{
	
	private static final long serialVersionUID = -4643078017009789895L;
	
	/**
	 * As a Long, the id can be null when never set, unlike the primitive flag, which defaults to
	 * false.
	 */
	private Long ilid;//标签ID 
	private String impressionName;//标签名称
	private String hitsCount;
	private boolean isHit;   //true:命中，false：待评价
	
	public Long getIlid() {
		return ilid;
	}
	public void setIlid(Long ilid) {
		this.ilid = ilid;
	}
	public String getImpressionName() {
		return impressionName;
	}
	public void setImpressionName(String impressionName) {
		this.impressionName = impressionName;
	}
	public String getHitsCount() {
		return hitsCount;
	}
	public void setHitsCount(String hitsCount) {
		this.hitsCount = hitsCount;
	}
	public boolean getIsHit() {
		return isHit;
	}
	public void setIsHit(boolean isHit) {
		this.isHit = isHit;
	}
	
	

}
