package com.jd.plug.deliverystaffplug;

/**
 * 插件版使用的OrderDetailProduct，同 model.OrderDetailProduct
 */
public class OrderDetailProduct extends com.jd.plug.deliverystaffplug.model.OrderDetailProduct {
}
