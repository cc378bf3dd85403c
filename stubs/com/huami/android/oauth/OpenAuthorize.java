// Stands in for OpenAuthorize of the Huami (Zepp) OAuth SDK (not served): one authorization of the Zepp app.
// The Zepp app that grants it is not on this host, so starting one answers the callback at once with
// "target app not installed"; a result that does come back (request 10000) is parsed by the project's AuthResultTask.
package com.huami.android.oauth;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

import auth.oauth.AuthCallback;
import auth.oauth.AuthResultTask;
import auth.oauth.AuthResults;
import auth.oauth.ErrorCode;

public final class OpenAuthorize {
    /** The app secret that decrypts a returned token; no app secret is configured here. */
    public static String h;

    /** Told the result of this authorization. */
    public AuthCallback c;
    /** Whether the returned token is encrypted with the app secret. */
    public boolean d;
    /** The activity that started the authorization. */
    public WeakReference<Activity> e;
    /** The result, once parsed. */
    public AuthResults g;

    public OpenAuthorize(Activity activity, AuthCallback callback) {
        this.e = new WeakReference<>(activity);
        this.c = callback;
    }

    /** Starts the authorization; without the Zepp app it fails at once. */
    public void startGetAccessToken(int requestCode) {
        g = new AuthResults(new AuthResults.ErrorResult(ErrorCode.EC_10014.code, ErrorCode.EC_10014.message));
        if (c != null) {
            c.onResult(g);
        }
    }

    /** Hands the activity result of the authorization to the parser, which then tells the callback. */
    public void a(int requestCode, int resultCode, Intent data) {
        new AuthResultTask(requestCode, resultCode, data).execute(this);
    }
}
