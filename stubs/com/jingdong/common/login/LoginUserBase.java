/*
 * Stand-in for the host app's LoginUserBase, which can't be had here: it keeps the sign-in state
 * and the signed-in user's info that the program hands it.
 */
package com.jingdong.common.login;

import org.json.JSONObject;

public class LoginUserBase {
    private static int sUserState;
    private static JSONObject sUserInfo;

    public static void setUserState(int state) {
        sUserState = state;
    }

    public static void setUserInfo(JSONObject userInfo) {
        sUserInfo = userInfo;
    }
}
