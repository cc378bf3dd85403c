/*
 * Static holder of two callback lists, a Handler bound to the main looper, and two volatile flags.
 * It has no methods, so any ordering or locking rests with the code using these fields.
 */
package app.router2;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class PendingCallbacks {

    public static final List<kotlin.jvm.functions.Function0<Unit>> pendingTasks = new ArrayList<kotlin.jvm.functions.Function0<Unit>>();
    /**
     * Work posted here runs on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile boolean ready = false;
    public static volatile boolean dispatching = false;
    public static final List<kotlin.jvm.functions.Function0<Unit>> deferredTasks = new ArrayList<kotlin.jvm.functions.Function0<Unit>>();
}
