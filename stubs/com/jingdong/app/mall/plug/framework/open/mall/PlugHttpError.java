/*
 * Stand-in for the plug-in framework's PlugHttpError, which can't be had here: the HTTP status of
 * a failed request, or 0 when none came back.
 */
package com.jingdong.app.mall.plug.framework.open.mall;

public class PlugHttpError {
    public int responseCode;

    PlugHttpError(int responseCode) {
        this.responseCode = responseCode;
    }
}
