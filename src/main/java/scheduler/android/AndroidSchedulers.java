/*
 * Supplies a scheduler that runs work on the Android main thread through a HandlerScheduler on the
 * main Looper. It is resolved once, through the RxAndroid plugin hook, when the class loads.
 */
package scheduler.android;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class AndroidSchedulers {
    public static final Scheduler scheduler = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
        @Override
        public final Scheduler call() throws Exception {
            return AndroidSchedulers.MainHandlerHolder.instance;
        }
    });

    public static Scheduler getScheduler() {
        Scheduler current = scheduler;
        Objects.requireNonNull(current, "scheduler == null");
        return current;
    }

    /**
     * The holder is initialized only when the callable first reads instance, so the main-thread
     * Handler is created lazily.
     */
    public static final class MainHandlerHolder {
        public static final HandlerScheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
