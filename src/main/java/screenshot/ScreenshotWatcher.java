/*
 * Supports screenshot detection. checkScreenshot accepts a candidate image only if it was taken
 * after startTime and within the last ten seconds, fits the screen, and has a screenshot keyword
 * in its path. It then skips paths it has already handled and posts a ScreenshotTask so the
 * registered listeners run on the main thread. From API 34 on, the lifecycle callbacks register
 * the system screen-capture callback on each started activity and remove it when the activity
 * stops. All of this state is static and shared by the observers, the callbacks and the tasks.
 */
package screenshot;

import android.app.Activity;
import android.app.Application;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.animation4.ProviderSwitch;
import app.di.providers.ServiceProvider;
import kotlin.jvm.functions.Function1;
import lang.SynchronizedLazy;
import kotlin.Unit;
import app.log.AppLog;
import app.tasks3.ActionRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.text.StringsKt;


public final class ScreenshotWatcher {

    /**
     * Lower bound for an image's date taken; older images are never treated as screenshots.
     */
    public static long startTime;
    public static MediaContentObserver internalObserver;
    public static MediaContentObserver externalObserver;
    public static HandlerThread workerThread;
    public static Handler workerHandler;
    public static ScreenCaptureListener captureCallback;
    public static boolean isWatching;
    public static volatile boolean isInitialized;
    /**
     * Column names for the image path, the capture time and the size.
     */
    public static final String[] projection = {"_data", "datetaken", "width", "height"};
    /**
     * Matched against the lowercased path. The loop in checkScreenshot stops at 12, the length of
     * this array, so the two must change together.
     */
    public static final String[] screenshotKeywords = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"};
    public static final SynchronizedLazy applicationLazy;
    public static final SynchronizedLazy screenSizeLazy;
    /**
     * Paths already dispatched, oldest first; checkScreenshot trims this list before each add.
     */
    public static final List<String> handledPaths;
    public static final Handler mainHandler;
    /**
     * Callbacks that receive each screenshot path; ScreenshotTask reads this list on the main
     * thread.
     */
    public static final CopyOnWriteArrayList<Function1<String, Unit>> listeners;
    /**
     * Keys are held weakly, so an entry does not keep its activity alive.
     */
    public static final WeakHashMap<Activity, CopyOnWriteArrayList<Function1<String, Unit>>> activityListeners;
    public static final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    static {
        final ProviderSwitch provider = new ProviderSwitch(6);
        applicationLazy = new SynchronizedLazy<>(provider);
        final ServiceProvider provider2 = new ServiceProvider(7);
        // checkScreenshot reads this value as a Point; when it yields null, the size check passes.
        screenSizeLazy = new SynchronizedLazy<>(provider2);
        handledPaths = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new CopyOnWriteArrayList<>();
        activityListeners = new WeakHashMap<>();
        // Screen capture callbacks only exist from API 34 on and are tied to started activities
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityStarted(Activity activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ScreenshotWatcher.registerCaptureCallback(activity);
                }
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    final ScreenCaptureListener captureCallback = ScreenshotWatcher.captureCallback;
                    if (captureCallback != null) {
                        try {
                            activity.unregisterScreenCaptureCallback(captureCallback);
                            AppLog.logDebug("ScreenshotWatcher",
                                    "ScreenCaptureCallback unregistered for "
                                    .concat(activity.getClass().getSimpleName()));
                        } catch (Exception e) {}
                    }
                }
            }

            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public final void onActivityDestroyed(Activity activity) {}

            @Override
            public final void onActivityPaused(Activity activity) {}

            @Override
            public final void onActivityResumed(Activity activity) {}

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
        };
    }

    /**
     * Reads only the image header, so no pixels are allocated. A null path gives (0, 0), and an
     * unreadable file gives the -1 that BitmapFactory reports for width and height.
     */
    public static final Point readImageSize(final String path) {
        if (path == null) {
            return new Point(0, 0);
        }
        final BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bitmapFactoryOptions);
        return new Point(bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight);
    }

    public static final void checkScreenshot(final int width, final int height, final String path, final long dateTaken) {
        final long startTime = ScreenshotWatcher.startTime;
        boolean isScreenshot = false;
        // Only images taken since watching began and no older than 10 seconds
        if (dateTaken >= startTime && System.currentTimeMillis() - dateTaken <= 10000L) {
            final Point screenSize = (Point) ScreenshotWatcher.screenSizeLazy.getValue();
            // The image has to fit the screen in either orientation
            final boolean fitsScreen = screenSize == null
                    || (width <= screenSize.x && height <= screenSize.y)
                    || (height <= screenSize.x && width <= screenSize.y);
            // A null or empty path fails here, so a null path never reaches the dispatch below.
            if (fitsScreen && !TextUtils.isEmpty(path)) {
                final String lowerCase = path.toLowerCase(Locale.ROOT);
                final String[] screenshotKeywords = ScreenshotWatcher.screenshotKeywords;
                // Stops at the first keyword found anywhere in the path; case is ignored because
                // the path was lowercased above.
                for (int i = 0; i < 12; ++i) {
                    if (StringsKt.contains(lowerCase, screenshotKeywords[i], false)) {
                        isScreenshot = true;
                        break;
                    }
                }
            }
        }
        if (isScreenshot) {
            AppLog.logDebug("ScreenshotWatcher", new StringBuilder("Screenshot: path = ").append(path).append("; size = ").append(width).append(" * ")
                    .append(height).append("; date = ").append(dateTaken).toString());
            boolean alreadyHandled = true;
            if (path != null) {
                final ArrayList<String> handledPaths = (ArrayList<String>) ScreenshotWatcher.handledPaths;
                // A path seen before is only logged, so a screenshot reported twice reaches
                // listeners once while its path is still in the list.
                if (handledPaths.contains(path)) {
                    AppLog.logDebug("ScreenshotWatcher", "Screenshot: imgPath has done; imagePath = ".concat(path));
                } else {
                    // Keep the list of handled paths small by dropping the oldest entries
                    if (handledPaths.size() >= 20) {
                        // At 20 entries the five oldest are dropped, so a full list ends at 16
                        // after this add.
                        for (int j = 0; j < 5; ++j) {
                            handledPaths.remove(0);
                        }
                    }
                    handledPaths.add(path);
                    alreadyHandled = false;
                }
            }
            if (!alreadyHandled) {
                // Action 0 hands this path to every listener on the main thread.
                ScreenshotWatcher.mainHandler.post(new ScreenshotTask(path, 0));
            }
        } else {
            AppLog.logWarn("ScreenshotWatcher", new StringBuilder("Media content changed, but not screenshot: path = ").append(path).append("; size = ").append(width).append(" * ")
                    .append(height).append("; date = ").append(dateTaken).toString());
        }
    }

    /**
     * Needs API 34, which the callers check. It does nothing until captureCallback is set.
     */
    public static final void registerCaptureCallback(final Activity activity) {
        final ScreenCaptureListener captureCallback = ScreenshotWatcher.captureCallback;
        if (captureCallback == null) {
            return;
        }
        try {
            // Removes any earlier registration of this callback on the activity before adding it
            // again; errors here are ignored.
            activity.unregisterScreenCaptureCallback(captureCallback);
        } catch (Exception e) {}
        try {
            // The activity's main executor makes onScreenCaptured run on the main thread.
            activity.registerScreenCaptureCallback(activity.getMainExecutor(), captureCallback);
            AppLog.logDebug("ScreenshotWatcher", "ScreenCaptureCallback registered for ".concat(activity.getClass().getSimpleName()));
        } catch (Exception e) {
            AppLog.logError("ScreenshotWatcher", "Failed to register ScreenCaptureCallback for " + activity.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    public static Application getApplication() {
        return (Application) applicationLazy.getValue();
    }

    /**
     * Watches one content URI and runs work on the given handler 500 ms after each change.
     */
    public static final class MediaContentObserver extends ContentObserver {
        public static final int DEFAULT_STATE;
        public final Uri contentUri;
        public final Handler handler;

        static {
            DEFAULT_STATE = 0;
        }

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            this.contentUri = contentUri;
            this.handler = handler;
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each change posts its own runnable and nothing is removed first, so a burst of
            // changes gives one delayed run per change.
            this.handler.postDelayed(new ActionRunnable(this, 7), 500L);
        }
    }
}
