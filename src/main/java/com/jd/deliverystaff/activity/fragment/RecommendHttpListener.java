/*
 * Passes the recommended-products reply to RecommendFragment.parserRecommend while the fragment is
 * attached and not being removed.
 */
package com.jd.deliverystaff.activity.fragment;

import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

/**
 * 推荐商品HTTP监听
 */
class RecommendHttpListener implements HttpGroup.OnAllListener {
	final RecommendFragment fragment;

	RecommendHttpListener(RecommendFragment fragment) {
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
		// 1.判断是否在前台；2.获取json
		if (!fragment.isRemoving() && fragment.isAdded()) {
			JSONObjectProxy resuJO = response.getJSONObject();
			fragment.parserRecommend(resuJO);
		}
	}

	/**
	 * On a network error, a posted task hides the main activity's recommend area. It is guarded by
	 * the fragment's isDestroy flag rather than the attach checks used in onEnd.
	 */
	@Override
	public void onError(HttpError error) {
		// 隐藏推荐商品
		if (!fragment.isDestroy) {
			fragment.post(new Runnable() {
				@Override
				public void run() {
					fragment.mainActivity.disPlayRecommendLayout(false);
				}
			});

		}
	}

}
