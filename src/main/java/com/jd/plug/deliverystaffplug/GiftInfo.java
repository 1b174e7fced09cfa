package com.jd.plug.deliverystaffplug;

/**
 * 插件版使用的GiftInfo，同 model.GiftInfo
 */
public class GiftInfo extends com.jd.plug.deliverystaffplug.model.GiftInfo {
}
