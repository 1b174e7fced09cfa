/*
 * Handles a tap on a recommended product row of a RecommendFragment, using pos as an index into
 * the fragment's recommendInfos.
 */
package com.jd.deliverystaff.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;
import com.jd.plug.deliverystaffplug.model.ProductList;
import com.jingdong.common.network.HttpGroupUtils;

/**
 * 推荐商品具体选项点击监听
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendFragment fragment;

    RecommendItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // A row flagged is_click_more, such as the placeholder RecommendUpdateTask appends, logs
        // the slide-in event and opens the recommendation page instead of a product.
        if (((ProductList) fragment.recommendInfos.get(pos)).is_click_more()) {// 更多
            fragment.onClickJDMDataEvent(MBAEventConstants.EVENT_ORDERCOURIER_RECOMMENDSLIDEIN, ""); // 点击幻灯片
            fragment.jumpToStaffRecommond();
        } else { // 去求跳转的Url
            String skuID = String.valueOf(((ProductList) fragment.recommendInfos.get(pos)).getSkuId());
            fragment.onClickJDMDataEvent("OrderCourier_ProductID", skuID);
            // For a product, the sku ID is logged as the event value, and a request built by
            // onRecommendGoUrlHttpSetting is queued on the shared asynchronous pool.
            HttpGroupUtils.getHttpGroupaAsynPool().add(fragment.onRecommendGoUrlHttpSetting(skuID));
        }
    }
}
