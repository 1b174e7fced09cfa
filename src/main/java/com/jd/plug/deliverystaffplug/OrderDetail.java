package com.jd.plug.deliverystaffplug;

/**
 * 插件版使用的OrderDetail，其商品为插件版的OrderDetailProduct
 */
public class OrderDetail extends com.jd.plug.deliverystaffplug.model.OrderDetail<OrderDetailProduct> {
}
