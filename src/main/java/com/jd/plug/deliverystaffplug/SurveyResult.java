/*
 * Wraps two strings, flag and gson, which the constructor reads from a JSON object.
 */
package com.jd.plug.deliverystaffplug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷调查结果
 * 
 */
public class SurveyResult {

	private String flag;
	private String gson;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getGson() {
		return gson;
	}

	public void setGson(String gson) {
		this.gson = gson;
	}

	public SurveyResult(JSONObject mJobject) {
		super();
		// A null object leaves both fields null; a missing flag makes getString throw, so the
		// trace is printed and gson is never read.
		if (mJobject != null) {
			try {
				this.flag = mJobject.getString("flag");
				this.gson = mJobject.getString("gson");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
