/*
 * Handles the reply to the remind-status query from a MapFragment. A reply with msgCode 0 is
 * parsed into a MapRemind stored on the fragment, and a posted task redraws the remind view with
 * the flag false, where PressOrderListener passes true after a hurry-up request. Errors hide the
 * fragment's view and stop it.
 */
package com.jd.deliverystaff.activity.fragment;

import android.view.View;

import com.jd.plug.deliverystaffplug.model.MapRemind;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONObject;

class RemindListener implements HttpGroup.OnAllListener {
	final MapFragment fragment;

	RemindListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onProgress(int progress, int max) {
	}

	@Override
	public void onEnd(HttpResponse response) {
		// 1.判断Fragment的状况；2.获取返回的json
		JSONObject resuJO = response.getJSONObject();
		// A null body, a detached fragment or one being removed ends the callback without change.
		if (!fragment.isRemoving() && fragment.isAdded() && resuJO != null) {
			if (Log.D) {
				Log.d(MapFragment.TAG, "onShowRemindHttpSetting=>" + resuJO.toString());
			}
			// 3.获取并判断code值
			int msgCode = JSONHelper.getIntOrNull(resuJO, "msgCode") == null ? -1
					: JSONHelper.getIntOrNull(resuJO, "msgCode");
			// 4.当code为0时
			if (msgCode == 0) {
				// A missing msgCode counts as -1; a missing or malformed data object is swallowed
				// by the catch, leaving the view as it was.
				try {
					JSONObject data = resuJO.getJSONObject("data");
					fragment.mapRemind = JSONHelper.parseObject(data,
							MapRemind.class);
					fragment.post(new Runnable() {
						@Override
						public void run() {
							fragment.onRemindView(fragment.mapRemind, false);
						}
					});
				} catch (Exception e) {
					// 返回的json针不对
				}
			}
		}
	}

	@Override
	public void onError(HttpError error) {
		// 1.判断Fragment的状况
		if (!fragment.isRemoving()) {
			fragment.post(new Runnable() {
				@Override
				public void run() {
					fragment.view.setVisibility(View.GONE);
					fragment.stop();
				}
			});
		}
	}
}
