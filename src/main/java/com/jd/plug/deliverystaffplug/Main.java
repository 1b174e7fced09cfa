/*
 * Plugin entry point called by the host framework: getFragment copies the staff number and order
 * id out of the host's bundle into the static fields of Constants. It then creates a MainFragment
 * and hands it the same bundle as its arguments. The install and uninstall callbacks do no work
 * and return null.
 */
package com.jd.plug.deliverystaffplug;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jd.plug.deliverystaffplug.fragment.MainFragment;
import com.jingdong.app.mall.plug.framework.open.IPFragmentplug;
import com.jingdong.app.mall.plug.framework.open.tools.Log;

/**
 * 插件入口
 * 
 */

public class Main implements IPFragmentplug {

	private static final String TAG = "PlugMain";

	@Override
	public String getVersion() {
		// Version string reported to the host.
		return "1.8";
	}

	@Override
	public Fragment getFragment(Context context, Bundle bundle) {
		Fragment fragment = null;
		
		// A key missing from the bundle yields null, and that null is stored in Constants as is.
		String orderId = bundle.getString("orderId");
		Log.i(TAG,
				"bundle staffNo===========>" + bundle.getString("staffNo"));
		Log.i(TAG, "bundle orderId=======>"
				+ bundle.getString("orderId"));

		Constants.setSTAFF_ERP(bundle.getString("staffNo"));
		Constants.setORDER_ID(orderId);
		
		fragment = new MainFragment();
		// The fragment receives the same bundle, so staffNo and orderId are also available to it
		// as arguments.
		fragment.setArguments(bundle);
		return fragment;
	}

	// 插件安装回调
	@Override
	public String onInstall() {
		return null;
	}

	// 插件卸载回调
	@Override
	public String onUnstall() {
		return null;
	}

}
