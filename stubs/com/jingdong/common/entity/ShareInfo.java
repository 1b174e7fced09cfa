/*
 * Stand-in for the host app's ShareInfo, which can't be had here: what a share says.
 */
package com.jingdong.common.entity;

public class ShareInfo {
    final String url;
    final String title;
    final String content;
    final String iconUrl;
    final String from;
    String wxMomentsContent;

    public ShareInfo(String url, String title, String content, String iconUrl, String from) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.iconUrl = iconUrl;
        this.from = from;
    }

    public void setWxMomentsContent(String wxMomentsContent) {
        this.wxMomentsContent = wxMomentsContent;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
