/*
 * Holds a map reminder's text, an activity URL and two booleans. Fields are set and read through
 * plain accessors, and nothing here validates or combines them.
 */
package com.jd.plug.deliverystaffplug.model;

/**
 * 地图提示信息数据Model
 */
public class MapRemind {

    /**
     * 提示内容
     */
    private String desc;

    /**
     * 点击查看活动详细内容Url
     */
    private String actUrl;

    /**
     * 提醒列表flag
     */
    private boolean openRemindFlag;

    /**
     * 是否展示开启提醒
     */
    private boolean canRemind;

    /**
     * Both booleans default to false, so an instance whose setters were never called reports false
     * from both is-accessors.
     */
    public boolean isOpenRemindFlag() {
        return openRemindFlag;
    }

    public void setOpenRemindFlag(boolean openRemindFlag) {
        this.openRemindFlag = openRemindFlag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public boolean isCanRemind() {
        return canRemind;
    }

    public void setCanRemind(boolean canRemind) {
        this.canRemind = canRemind;
    }

}
