/*
 * Stand-in for the host's image failure reason, which can't be had here.
 */
package com.jingdong.app.util.image.assist;

public class JDFailReason {
    private final String message;

    public JDFailReason(String message) {
        this.message = message;
    }
}
