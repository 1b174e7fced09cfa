/*
 * Stand-in for the host app's abilities that the plug-in framework hands out, which can't be had
 * here: requests (same transport as the host SDK's), the signed-in user, sign-in runnables and
 * analytics events (recorded, sent nowhere). The host signs a user in with signIn(pin); there is
 * no sign-in page here, so a runnable for a signed-out user does not run.
 */
package com.jingdong.app.mall.plug.framework.open.mall;

import android.app.Activity;
import android.content.Context;

import com.jingdong.jdsdk.network.toolbox.Transport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MallCoreAbler {
    public final List<List<Object>> events = new ArrayList<List<Object>>();
    private String pin;

    /** The host's part: the user signed in to the host app. */
    public void signIn(String pin) {
        this.pin = pin;
    }

    public JSONObject getLoginUserInfo() {
        JSONObject user = new JSONObject();
        try {
            if (pin != null) {
                user.put("pin", pin);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return user;
    }

    public void executeLoginRunnable(Activity activity, Runnable runnable) {
        if (pin != null) {
            runnable.run();
        }
    }

    public void onJMAEvent(Context context, String eventId, String param) {
        record(eventId, param);
    }

    public void onJMAEvent(Context context, String eventId, Map<String, String> params) {
        record(eventId, params);
    }

    private void record(String eventId, Object param) {
        synchronized (events) {
            events.add(Arrays.asList(eventId, param));
        }
    }

    public void request(final PlugHttpSetting setting) {
        Transport.execute(new Runnable() {
            @Override
            public void run() {
                PlugHttpListener listener = setting.listener;
                if (listener != null) {
                    listener.onStart();
                }
                try {
                    byte[] answer = Transport.send(setting.url, setting.host, setting.functionId, setting.jsonParams,
                            setting.post, setting.connectTimeout, setting.readTimeout, null);
                    if (listener != null) {
                        listener.onEnd(Transport.parse(answer));
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        int code = e instanceof Transport.HttpStatusException ? ((Transport.HttpStatusException) e).code : 0;
                        listener.onError(new PlugHttpError(code));
                    }
                }
            }
        });
    }
}
