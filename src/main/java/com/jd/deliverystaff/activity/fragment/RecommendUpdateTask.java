/*
 * Rebuilds the fragment's recommendInfos from the first category of a parsed reply, then shows or
 * hides the recommend layout to match.
 */
package com.jd.deliverystaff.activity.fragment;

import com.jd.plug.deliverystaffplug.model.CategoryList;
import com.jd.plug.deliverystaffplug.model.ProductList;

import java.util.List;

/**
 * 解析完推送商品信息，更新数据
 */
class RecommendUpdateTask implements Runnable {
	final RecommendFragment fragment;
	final CategoryList[] categoryLists;

	RecommendUpdateTask(RecommendFragment fragment,
			CategoryList[] categoryLists) {
		this.fragment = fragment;
		this.categoryLists = categoryLists;
	}

	@Override
	public void run() {
		// 1.清空
		fragment.recommendInfos.clear();
		// 2.遍历
		List<ProductList> productLists = categoryLists[0].getProductList();
		if (productLists != null) {
			for (ProductList productList : productLists) {
				// 2.1.检测
				if (productList != null && productList.getRealPrice() > 0.0) {
					// 2.2.加入到数据源中
					fragment.recommendInfos.add(productList);
				}
			}
		}
		// 3.设置界面
		if (fragment.recommendInfos.size() > 0) {
			fragment.mainActivity.disPlayRecommendLayout(true); // 显示
			fragment.recommendListView
					.setOnItemClickListener(fragment.giftListViewItemClickListener); // 监听
			fragment.recommendTitleLayout
					.setOnClickListener(fragment.giftTitleLayoutListener); // 监听
			// At least four kept products get a placeholder row appended. For example, five
			// products with one priced 0 leave four, and the placeholder makes five rows; three
			// kept products get none.
			if (fragment.recommendInfos.size() >= 4) {
				ProductList info = new ProductList(); // 一个空的实体，用来指示更多
				info.setIs_click_more(true); // 标定点击更多
				fragment.recommendInfos.add(info);
			}
			// 更新
			fragment.recommendListViewAdapter.notifyDataSetChanged();
		} else {
			// 隐藏
			fragment.mainActivity.disPlayRecommendLayout(false);
		}
	}

}
