// Stand-in for Tencent Mars's PlatformComm (com.tencent.mars.extracommon.PlatformComm), which no
// registry serves: it holds the application context and handler that Mars was started with.
package com.tencent.mars.extracommon;

import android.content.Context;
import android.os.Handler;

public final class PlatformComm {
    public static Context context;
    public static Handler handler;

    private PlatformComm() {
    }

    public static void init(Context ctx, Handler h) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        handler = h;
    }
}
