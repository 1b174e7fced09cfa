package com.jd.plug.deliverystaffplug;

/**
 * 插件版使用的StaffAttrInfo，同 model.StaffAttrInfo
 */
public class StaffAttrInfo extends com.jd.plug.deliverystaffplug.model.StaffAttrInfo {
}
