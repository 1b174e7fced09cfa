/*
 * Stand-in for the host SDK's HttpGroup, which can't be had here. add() runs the request off the
 * main thread; its listener gets onStart, then onEnd with the answer (its JSON is null when the
 * answer is not JSON) or onError.
 */
package com.jingdong.jdsdk.network.toolbox;

import java.io.IOException;

public class HttpGroup {
    private static String sCookies;

    public interface OnAllListener {
        void onStart();

        void onProgress(int progress, int max);

        void onEnd(HttpResponse response);

        void onError(HttpError error);
    }

    public static void setCookies(String cookies) {
        sCookies = cookies;
    }

    public void add(final HttpSetting setting) {
        if (setting == null) {
            return;
        }
        Transport.execute(new Runnable() {
            @Override
            public void run() {
                OnAllListener listener = setting.listener;
                if (listener != null) {
                    listener.onStart();
                }
                byte[] answer = null;
                IOException failure = null;
                for (int attempt = 0; answer == null && attempt < Math.max(1, setting.attempts); attempt++) {
                    try {
                        answer = Transport.send(setting.url, setting.host, setting.functionId, setting.jsonParams,
                                setting.post, setting.connectTimeout, setting.readTimeout, sCookies);
                    } catch (IOException e) {
                        failure = e;
                    }
                }
                if (listener == null) {
                    return;
                }
                if (answer == null) {
                    listener.onError(new HttpError(failure.getMessage()));
                } else {
                    listener.onEnd(new HttpResponse(Transport.parse(answer)));
                }
            }
        });
    }
}
