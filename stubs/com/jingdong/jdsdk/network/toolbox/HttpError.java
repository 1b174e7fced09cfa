/*
 * Stand-in for the host SDK's HttpError, which can't be had here: why a request failed.
 */
package com.jingdong.jdsdk.network.toolbox;

public class HttpError {
    private final String message;

    HttpError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
