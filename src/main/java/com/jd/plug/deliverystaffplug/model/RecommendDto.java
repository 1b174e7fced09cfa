/*
 * Recommended goods grouped by category, plus the address of the page that shows more.
 */
package com.jd.plug.deliverystaffplug.model;

import java.util.List;

/**
 * 推荐商品：按分类的商品和"查看更多"的地址
 */
public class RecommendDto {

    private List<CategoryList> categoryList;
    private String moreUrl;

    public List<CategoryList> getCategoryList() {
        return categoryList;
    }

    public String getMoreUrl() {
        return moreUrl;
    }
}
