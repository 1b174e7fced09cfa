/*
 * Click handler for the "more" entry of a RecommendFragment: it logs the
 * OrderCourier_ViewMoreRecommend event with an empty value, then asks the fragment to open the
 * staff recommendation page.
 */
package com.jd.deliverystaff.activity.fragment;

import android.view.View;

/**
 * 更多的点击监听
 */
class MoreClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    MoreClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onClickJDMDataEvent("OrderCourier_ViewMoreRecommend", ""); // 埋点
        fragment.jumpToStaffRecommond();
    }
}
