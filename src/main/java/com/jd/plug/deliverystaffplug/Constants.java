/*
 * Holds timeouts, server address prefixes and process-wide mutable strings that static setters
 * overwrite; Main stores the staff number and order id from its bundle, and
 * AttrInformationFragment joins HOST, STAFF_ERP, USER_PIN and SESSION_ID into its request path.
 */
package com.jd.plug.deliverystaffplug;

public class Constants {
	
	/**
	 * 网络连接超时时间
	 */
	public static final int SET_TIME_OUT = 30000;
	/**
	 * 服务器地址
	 */
	public static final String HOST = "https://api.example/delivery/";
	
	/**
	 * 服务器地址
	 */
	public static final String HOST2 = "gateway.example";
	/**
	 * 存放图片地址
	 */
	public static final String IMAGE_URL_PREFIX = "http://img.example/";
	
	/**
	 * erp
	 */
	public static String STAFF_ERP = "";
	 
	public static final int GIFT_TIME_OUT = 45000;
	
	/**
	 * This non-empty default stays until setSESSION_ID replaces it, and it becomes the last path
	 * segment of the fragment's request.
	 */
	public static String SESSION_ID = "androidSID";
	
	public static String USER_PIN = "";

	public static String ORDER_ID = "";
	
	
	public static void setUSER_PIN(String uSER_PIN) {
		USER_PIN = uSER_PIN;
	}

	public static void setSTAFF_ERP(String sTAFF_ERP) {
		STAFF_ERP = sTAFF_ERP;
	}
	
	public static void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}
	public static void setSESSION_ID(String instr) {
		Constants.SESSION_ID = instr;
	}
	
	
	
}
