/*
 * Read-only banner data: an image url, a link url and an optional end time. There are no setters,
 * and endTime is a Long, so it may be null.
 */
package com.jd.plug.deliverystaffplug.model;

/**
 * 横幅广告
 */
public class BannerInfo {

    private String imageUrl;
    private String linkUrl;
    /** 下线时间（毫秒），过期的不显示 */
    private Long endTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Long getEndTime() {
        return endTime;
    }
}
