// Stands in for Tencent, the entry point of Tencent's QQ open SDK (com.tencent.tauth:qqopensdk, not served). The QQ
// app that a share hands over to is not on this host, so a share to QQ or Qzone answers its listener at once with
// an error; nothing leaves the device.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    /** The SDK's code for "QQ is not installed". */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    private static boolean permissionGranted;

    private final String appId;
    private final Context context;
    private final String authorities;

    private Tencent(String appId, Context context, String authorities) {
        this.appId = appId;
        this.context = context;
        this.authorities = authorities;
    }

    /** The app says whether the user agreed to the privacy terms; the SDK does nothing before that. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** An instance for appId, or null when there is no context or the privacy terms are not agreed. */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        if (context == null || !permissionGranted) {
            return null;
        }
        return new Tencent(appId, context.getApplicationContext(), authorities);
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        }
    }
}
