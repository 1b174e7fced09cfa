/*
 * A read-only rating tag with a numeric code, a display name and a star level. tagCode is a Long,
 * so it may be null.
 */
package com.jd.plug.deliverystaffplug.model;

/**
 * 评价配送员时可选的标签，按星级分组
 */
public class EvaluateLabel {

    private Long tagCode;
    private String tagName;
    /** 适用的星级 1~5 */
    private int starLevel;

    public Long getTagCode() {
        return tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public int getStarLevel() {
        return starLevel;
    }
}
