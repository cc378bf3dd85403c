// Stand-in for Alibaba BindingX's LogProxy (BindingX is not served): BindingX's log calls go to logcat.
package com.alibaba.android.bindingx.core;

import android.util.Log;

public final class LogProxy {
    private static final String TAG = "BindingX";

    private LogProxy() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
