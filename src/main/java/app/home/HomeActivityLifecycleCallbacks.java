/*
 * Ties screenshot detection to activity visibility through the shared static state of
 * ScreenshotWatcher. Each start registers a handler for the home activity in two places: the
 * global listener list and a per-activity list keyed by the started activity. Each stop removes
 * that activity's handlers from the global list. On Android 14 and later, detection goes through a
 * screen-capture callback registered per activity. On older versions, two MediaStore content
 * observers on a worker thread start when listeners exist and stop once none remain. Both
 * callbacks read and write ScreenshotWatcher fields, so starts and stops must come in pairs for
 * the listener lists to drain.
 */
package app.home;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import app.log.AppLog;
import com.dorbevo.sigma.home.HomeActivity;
import screenshot.ScreenCaptureListener;
import screenshot.ScreenshotWatcher;

import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the home activity whose handler is registered. The lifecycle parameter named activity is a
 * different object: it is the activity being started or stopped, and it is the key for the
 * per-activity list.
 */
public final class HomeActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final HomeActivity activity;

    public HomeActivityLifecycleCallbacks(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * Create, destroy, pause, resume and save-state do nothing, because listener registration
     * follows only start and stop.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        HomeActivity homeActivity = this.activity;
        // A fresh handler is built on each start. The contains checks below skip adding it when an
        // equal handler is already present.
        HomeEventHandler handler = new HomeEventHandler(homeActivity, 1);
        CopyOnWriteArrayList copyOnWriteArrayList = ScreenshotWatcher.listeners;
        if (!copyOnWriteArrayList.contains(handler)) {
            copyOnWriteArrayList.add(handler);
        }
        // The weak-keyed map lets an activity's entry go away once the activity itself is no
        // longer referenced. A missing entry is given a new empty copy-on-write list.
        WeakHashMap weakHashMap = ScreenshotWatcher.activityListeners;
        Object obj = weakHashMap.get(activity);
        if (obj == null) {
            obj = new CopyOnWriteArrayList();
            weakHashMap.put(activity, obj);
        }
        CopyOnWriteArrayList copyOnWriteArrayList2 = (CopyOnWriteArrayList) obj;
        if (!copyOnWriteArrayList2.contains(handler)) {
            copyOnWriteArrayList2.add(handler);
        }
        // On API 34 and later the content-observer path below is never reached, because this
        // branch returns after hooking the capture callback for the started activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Creates the shared capture listener once, and registers ScreenshotWatcher's own
            // lifecycle callbacks with the application once, guarded by isInitialized.
            // isInitialized is set even when no Application was found, so that registration is not
            // retried.
            if (ScreenshotWatcher.captureCallback == null) {
                ScreenshotWatcher.captureCallback = new ScreenCaptureListener();
            }
            if (!ScreenshotWatcher.isInitialized) {
                Application application = ScreenshotWatcher.getApplication();
                if (application != null) {
                    application.registerActivityLifecycleCallbacks(ScreenshotWatcher.lifecycleCallbacks);
                }
                ScreenshotWatcher.isInitialized = true;
                AppLog.logDebug("ScreenshotWatcher", "ActivityLifecycleCallbacks registered for ScreenshotWatcher");
            }
            ScreenshotWatcher.registerCaptureCallback(activity);
            return;
        }
        // If observers are already running, or there is nobody to notify, no second set of
        // observers is created.
        if (ScreenshotWatcher.isWatching || copyOnWriteArrayList.isEmpty()) {
            return;
        }
        Context application2 = ScreenshotWatcher.getApplication();
        if (application2 == null) {
            AppLog.logError("ScreenshotWatcher", "Failed to get Application, screenshot listening cannot start.");
            return;
        }
        // The screen size is only logged here, and a null value skips the log.
        Point point = (Point) ScreenshotWatcher.screenSizeLazy.getValue();
        if (point != null) {
            AppLog.logDebug("ScreenshotWatcher", new StringBuilder("Screen Real Size: ").append(point.x).append(" * ").append(point.y).toString());
        }
        // Records when watching began. The value is reset to 0 on stop.
        ScreenshotWatcher.startTime = System.currentTimeMillis();
        // The worker thread and its handler are reused if already present. The observers are given
        // this handler, so their onChange calls run on the worker thread instead of the main
        // thread.
        if (ScreenshotWatcher.workerThread == null) {
            HandlerThread handlerThread = new HandlerThread("ScreenshotWatcher");
            handlerThread.start();
            ScreenshotWatcher.workerThread = handlerThread;
            ScreenshotWatcher.workerHandler = new Handler(ScreenshotWatcher.workerThread.getLooper());
        }
        ScreenshotWatcher.externalObserver = new ScreenshotWatcher.MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ScreenshotWatcher.workerHandler);
        ScreenshotWatcher.internalObserver = new ScreenshotWatcher.MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ScreenshotWatcher.workerHandler);
        // The second argument, notifyForDescendants, is true from Android 10 on, so changes under
        // child URIs of each collection are also reported. Each observer is registered on the same
        // URI it was built with.
        application2.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, ScreenshotWatcher.externalObserver);
        application2.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, ScreenshotWatcher.internalObserver);
        // Marks the observers as live. onActivityStopped checks this flag before tearing them
        // down, and the check at the top of this path uses it to avoid registering twice.
        ScreenshotWatcher.isWatching = true;
        AppLog.logDebug("ScreenshotWatcher", "Screenshot listening started (ContentObserver)");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        // The activity's own list is removed first, then each of its handlers is removed from the
        // global list. An activity with no entry changes nothing.
        Iterable iterable = (CopyOnWriteArrayList) ScreenshotWatcher.activityListeners.remove(activity);
        if (iterable != null) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                ScreenshotWatcher.listeners.remove(it.next());
            }
        }
        // Teardown runs only when the last listener has gone and the observer path is running. The
        // API 34 branch above never sets isWatching, so the capture path is not torn down here.
        if (ScreenshotWatcher.listeners.isEmpty() && ScreenshotWatcher.isWatching) {
            Context application = ScreenshotWatcher.getApplication();
            ScreenshotWatcher.MediaContentObserver screenshotObserver = ScreenshotWatcher.externalObserver;
            if (screenshotObserver != null) {
                // Unregister failures are printed and swallowed so teardown continues. A missing
                // Application skips unregistering, but the field is still cleared.
                try {
                    ContentResolver contentResolver = application != null ? application.getContentResolver() : null;
                    if (contentResolver != null) {
                        contentResolver.unregisterContentObserver(screenshotObserver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ScreenshotWatcher.externalObserver = null;
            }
            ScreenshotWatcher.MediaContentObserver screenshotObserver2 = ScreenshotWatcher.internalObserver;
            if (screenshotObserver2 != null) {
                try {
                    ContentResolver contentResolver2 = application != null ? application.getContentResolver() : null;
                    if (contentResolver2 != null) {
                        contentResolver2.unregisterContentObserver(screenshotObserver2);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                ScreenshotWatcher.internalObserver = null;
            }
            HandlerThread handlerThread = ScreenshotWatcher.workerThread;
            if (handlerThread != null) {
                // quitSafely lets messages already queued run before the looper stops. The thread
                // and handler fields are then cleared so the next start builds new ones.
                handlerThread.quitSafely();
            }
            ScreenshotWatcher.workerThread = null;
            ScreenshotWatcher.workerHandler = null;
            // Resets the start time and the flag so a later start sees a fully stopped watcher.
            ScreenshotWatcher.startTime = 0L;
            ScreenshotWatcher.isWatching = false;
            AppLog.logDebug("ScreenshotWatcher", "Screenshot listening stopped (ContentObserver)");
        }
    }
}
