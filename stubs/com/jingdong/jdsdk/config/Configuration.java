/*
 * Stand-in for the host SDK's Configuration, which can't be had here: the gateway hosts the
 * program sends its order and comment requests to.
 */
package com.jingdong.jdsdk.config;

public class Configuration {
    public static String getPersonalHost() {
        return "personal.example";
    }

    public static String getCommentHost() {
        return "comment.example";
    }
}
