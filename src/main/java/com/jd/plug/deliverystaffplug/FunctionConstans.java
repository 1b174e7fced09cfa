/*
 * Result codes: 0 marks a successful request and -1 a failed one.
 */
package com.jd.plug.deliverystaffplug;

public class FunctionConstans {

	/**
	 * 请求成功
	 */
	public final static int REQUEST_SUCCESS = 0;

	/**
	 * 请求失败
	 */
	public final static int REQUEST_FAILURE = -1;
}
