package app.router2;

import android.os.Handler;
import android.os.Looper;

import j80.n;

import java.util.ArrayList;
import java.util.List;

public final class PendingCallbacks {

    /**
     * Both lists are plain ArrayLists without locking, so touch them from one thread only. Only
     * the two flags are volatile.
     */
    public static final List<v80.a_2<n>> pendingTasks = new ArrayList<v80.a_2<n>>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile boolean ready = false;
    public static volatile boolean dispatching = false;
    public static final List<v80.a_2<n>> deferredTasks = new ArrayList<v80.a_2<n>>();
}
