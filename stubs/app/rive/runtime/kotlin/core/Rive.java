/*
 * Stand-in for Rive's runtime entry point (app.rive:rive-android, not served): the real init loads the native renderer;
 * here it only records that the runtime was set up for the application.
 */
package app.rive.runtime.kotlin.core;

import android.content.Context;

public final class Rive {
    private static Context appContext;

    private Rive() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

}
