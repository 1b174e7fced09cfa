package com.jd.plug.deliverystaffplug;

/**
 * 插件版使用的Answer，同 model.Answer
 */
public class Answer extends com.jd.plug.deliverystaffplug.model.Answer {
}
