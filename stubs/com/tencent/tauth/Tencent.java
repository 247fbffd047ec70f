// Stand-in for the QQ SDK's Tencent: no QQ is installed here; login answers onCancel unless a test set a sign-in
// result with setNextLogin, which the next login hands to onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Tencent {

    private static JSONObject nextLogin;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    // for tests: the sign-in result (openid, access_token, expires_in) the next login answers
    public static synchronized void setNextLogin(JSONObject result) {
        nextLogin = result;
    }

    public boolean isSessionValid() {
        return false;
    }

    /**
     * Always false in this stub; the QQ SDK answers true while a saved login session is still
     * valid.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        JSONObject result;
        synchronized (Tencent.class) {
            result = nextLogin;
            nextLogin = null;
        }
        if (result == null) {
            listener.onCancel();
        } else {
            listener.onComplete(result);
        }
    }

    // login answers at once, so no sign-in screen result is left to hand on
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
