/*
 * A plain holder for one questionnaire answer as a key and value string pair. Neither value is
 * checked, and both start as null.
 */
package com.jd.plug.deliverystaffplug.model;

/**
 * 问卷中一题的答案：key为 问卷XgroupX题目，value为 A1~A5
 */
public class Answer {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
