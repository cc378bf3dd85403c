// Stand-in for Tencent Mars (com.tencent.mars.Mars), whose native library no registry serves:
// init keeps the context and the handler the long link posts its callbacks on.
package com.tencent.mars;

import android.content.Context;
import android.os.Handler;

public final class Mars {
    private static Context context;
    private static Handler handler;

    private Mars() {
    }

    public static synchronized void init(Context context, Handler handler) {
        Mars.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Mars.handler = handler;
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized Handler getHandler() {
        return handler;
    }
}
