/*
 * Stand-in for China Mobile's one-key sign-in SDK (com.cmic.sso.sdk, not served): the callback that receives each
 * answer of AuthnHelper as a JSON object.
 */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
