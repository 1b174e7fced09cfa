/*
 * Holds one category's recommended products; the list is null if it was never filled.
 */
package com.jd.plug.deliverystaffplug.model;

import java.util.List;

/**
 * 一个分类的推荐商品
 */
public class CategoryList {

    private List<ProductList> productList;

    public List<ProductList> getProductList() {
        return productList;
    }
}
