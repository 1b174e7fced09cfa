/*
 * Serializable tag record with a code, name, star level, count and display order, each stored and
 * returned as given.
 */
package com.jd.plug.deliverystaffplug.model;

import java.io.Serializable;

public class LabelInfo  implements Serializable{
		/**
		 * Pins the serialized form; changing it stops previously written streams from
		 * deserializing into this class.
		 */
		private static final long serialVersionUID = -4643078017009789895L;
		/**
		 * Boxed Long, so an unset or cleared code reads back as null, whereas the int fields
		 * default to 0 instead.
		 */
		private Long tagCode; 
		private String tagName; 
		private int starLevel; 
		private int count; 
		private int showOrder;
		
		public Long getTagCode() {
			return tagCode;
		}
		public void setTagCode(Long tagCode) {
			this.tagCode = tagCode;
		}
		public String getTagName() {
			return tagName;
		}
		public void setTagName(String tagName) {
			this.tagName = tagName;
		}
		public int getStarLevel() {
			return starLevel;
		}
		public void setStarLevel(int starLevel) {
			this.starLevel = starLevel;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public int getShowOrder() {
			return showOrder;
		}
		public void setShowOrder(int showOrder) {
			this.showOrder = showOrder;
		}
}
