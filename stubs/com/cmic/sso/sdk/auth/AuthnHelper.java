/*
 * Stand-in for China Mobile's one-key sign-in SDK (com.cmic.sso.sdk, not served). The real SDK reads the phone number
 * through the carrier's mobile network; there is no carrier network here, so every request answers, on the SDK's own
 * worker thread, that the number can't be fetched (no token, no masked number), and the app falls back to SMS code login.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;

    private AuthnHelper(Context context) {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    private void answerUnavailable(TokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "no_carrier_network");
            result.put("desc", "carrier sign-in is not available on this device");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Thread(() -> listener.onGetTokenComplete(result), "cmcc-auth").start();
    }
}
