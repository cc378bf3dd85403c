/*
 * Holds process-wide static state: a Handler bound to the main looper and three volatile flags
 * shared across threads.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared splash ad state flags.
 */
public final class AdGlobals {

    public static final AdGlobals instance = new AdGlobals();


    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile boolean adDisplayed;
    public static volatile boolean ready;
    public static volatile boolean enabled;

}
