/*
 * Holds process-wide state for the utils library: the Application, a shared ActivityTracker, a
 * main-thread Handler and per-activity tags. initApplication, reached from
 * FileProvider4UtilCode.onCreate or lazily from getApplication, stores the Application and
 * registers the tracker for lifecycle callbacks. The tracker keeps an ordered stack of live
 * activities and counts started ones to detect foreground and background transitions, notifying
 * status listeners on each change. On destroy it fires and discards destroy listeners.
 * getAppContext and isAppForeground read the tracker's state.
 */
package com.lorvodex.utils;

import app.log.AppLog;
import app.drawable.DrawableProvider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import io.sentry.android.core.performance.AppStartMetrics;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class XYUtilsCenter {
    @SuppressLint("StaticFieldLeak")
    public static Application currentApplication = null;

    /**
     * A single tracker for the process. initApplication moves this same instance between
     * Application objects rather than creating a new one.
     */
    public static final ActivityTracker activityTracker = new ActivityTracker();

    public static DrawableProvider drawableProvider = null;

    /** The app's side of the utils library, installed by start-up. */
    public interface Delegate {
    }

    public static Delegate delegate = null;

    /**
     * Keyed by simple class name, so two activity classes with the same simple name in different
     * packages share one tag.
     */
    public static final Map<String, String> activityNames = new HashMap<>();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final boolean logEnabled = true;

    public static final boolean monitorEnabled = true;

    /**
     * When nothing is stored yet, finds the Application by reflection and passes it to
     * initApplication, which stores it and registers the tracker. It then returns the reflected
     * instance.
     */
    public static Application getApplication() {
        Application app = currentApplication;
        if (app == null) {
            Application result = findApplicationViaReflection();
            initApplication(result);
            return result;
        }
        return app;
    }

    /**
     * Calls the hidden ActivityThread.currentActivityThread().getApplication() by reflection. A
     * null result or any reflection failure is logged and turned into a NullPointerException, so
     * callers never receive null.
     */
    public static Application findApplicationViaReflection() {
        try {
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");

            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            Object thread = currentActivityThread.invoke(null);

            Method getApplication = activityThread.getMethod("getApplication");
            Object app = getApplication.invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            AppLog.logError("XYUtilsCenter", "Failed to get application by reflection - NoSuchMethodException", e);
        } catch (IllegalAccessException e) {
            AppLog.logError("XYUtilsCenter", "Failed to get application by reflection - IllegalAccessException", e);
        } catch (InvocationTargetException e) {
            AppLog.logError("XYUtilsCenter", "Failed to get application by reflection - InvocationTargetException", e);
        } catch (ClassNotFoundException e) {
            AppLog.logError("XYUtilsCenter", "Failed to get application by reflection - ClassNotFoundException", e);
        }
        throw new NullPointerException("u should init first");
    }

    /**
     * inBackground starts true, so before any activity has started the app counts as background.
     */
    public static boolean isAppForeground() {
        return !activityTracker.inBackground;
    }

    /**
     * In the foreground this returns the top tracked activity, falling back to getTopActivity's
     * reflection lookup and then to the Application. In the background it always returns the
     * Application.
     */
    public static Context getAppContext() {
        if (isAppForeground()) {
            Activity topActivity = activityTracker.getTopActivity();
            return topActivity == null ? getApplication() : topActivity;
        } else {
            return getApplication();
        }
    }

    public static void setActivityTag(Activity activity, String tag) {
        if (activity != null) {
            String className = activity.getClass().getSimpleName();
            // A null or empty tag clears any tag stored for that class.
            if (TextUtils.isEmpty(tag)) {
                activityNames.remove(className);
            } else {
                activityNames.put(className, tag);
            }
        }
    }

    /**
     * The first call stores the given app, or the reflected one when null, and registers the
     * tracker. Later calls act only for a non-null app of a different class: they unregister from
     * the old app, clear the stack and register with the new one. A second call with an app of the
     * same class, or with null, changes nothing.
     */
    public static void initApplication(Application app) {
        Application old = XYUtilsCenter.currentApplication;
        if (old == null) {
            if (app == null) {
                XYUtilsCenter.currentApplication = findApplicationViaReflection();
            } else {
                XYUtilsCenter.currentApplication = app;
            }
            XYUtilsCenter.currentApplication.registerActivityLifecycleCallbacks(activityTracker);
        } else if (app != null && app.getClass() != old.getClass()) {
            old.unregisterActivityLifecycleCallbacks(activityTracker);
            activityTracker.activityStack.clear();
            XYUtilsCenter.currentApplication = app;
            app.registerActivityLifecycleCallbacks(activityTracker);
        }
    }

    public interface AppStatusListener {
        void onForeground();

        void onBackground();
    }

    public interface ActivityDestroyedListener {
        void onActivityDestroyed(Activity activity);
    }

    /**
     * Lifecycle callbacks delivered by the Application maintain the stack, the foreground state
     * and the listener maps.
     */
    public static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Ordered oldest first, so the last element is the top activity. pushActivity keeps each
         * activity in it at most once.
         */
        public final LinkedList<Activity> activityStack = new LinkedList<>();
        public Activity resumedActivity = null;

        /**
         * Keyed by an arbitrary owner object. onActivityDestroyed removes the entry whose key is
         * the destroyed activity, so listeners registered under an activity are dropped with it.
         */
        public final ConcurrentHashMap<Object, AppStatusListener> statusListeners = new ConcurrentHashMap<>();
        /**
         * Held weakly. Each activity destroy prunes entries whose listener has been collected.
         */
        public final ConcurrentHashMap<String, WeakReference<AppStatusListener>> namedStatusListeners = new ConcurrentHashMap<>();
        /**
         * Notified before statusListeners on every transition.
         */
        public final ArrayList<AppStatusListener> priorityListeners = new ArrayList<>();

        public final ConcurrentHashMap<Activity, Set<ActivityDestroyedListener>> activityDestroyListeners = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, Set<WeakReference<ActivityDestroyedListener>>> namedDestroyListeners = new ConcurrentHashMap<>();

        public int startedCount = 0;
        /**
         * configChangeCount goes negative when an activity stops for a configuration change. The
         * next start repays it instead of counting as a new start. For example, with one activity
         * and startedCount 1, a rotation's stop makes configChangeCount -1 with startedCount still
         * 1. The new instance's start brings configChangeCount back to 0, and no background
         * dispatch happens.
         */
        public int configChangeCount = 0;
        public boolean inBackground = true;

        @SuppressWarnings("SameParameterValue")
        public static String keyFor(Object obj) {
            if (obj == null) {
                return "null";
            }
            return obj.getClass().getName() + "_" + obj.hashCode();
        }

        /**
         * Priority listeners run first. An exception from one is logged and ends the priority
         * loop, but statusListeners are still notified afterwards.
         */
        public void dispatchStatus(Activity activity, boolean isForeground) {
            try {
                if (!priorityListeners.isEmpty()) {
                    for (final AppStatusListener listener : priorityListeners) {
                        if (listener != null) {
                            if (isForeground) {
                                listener.onForeground();
                            } else {
                                listener.onBackground();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.logError("XYUtilsCenter", "high priority callback has error = " + e);
            }
            Application application = XYUtilsCenter.currentApplication;
            if (statusListeners.isEmpty()) {
                return;
            }
            for (final AppStatusListener listener : statusListeners.values()) {
                if (listener == null) {
                    application = XYUtilsCenter.currentApplication;
                    return;
                }
                if (isForeground) {
                    listener.onForeground();
                } else {
                    listener.onBackground();
                }
            }
        }

        /**
         * The permission helper activity, matched by class name, is never tracked, so it cannot
         * become the top. An activity already present is moved to the end unless it is already
         * last.
         */
        public void pushActivity(Activity activity) {
            if ("com.lorvodex.common.util.PermissionUtils$PermissionActivity".equals(activity.getClass().getName())) {
                return;
            }
            if (activityStack.contains(activity)) {
                Activity activity2 = activityStack.getLast();
                if (!activity2.equals(activity)) {
                    activityStack.remove(activity);
                    activityStack.addLast(activity);
                }
            } else {
                activityStack.addLast(activity);
            }
        }

        @Deprecated
        public void addActivityDestroyListener(Activity activity, ActivityDestroyedListener listener) {
            Application application = XYUtilsCenter.currentApplication;
            if (activity == null) {
                return;
            }
            Set<ActivityDestroyedListener> listeners;
            if (!activityDestroyListeners.containsKey(activity)) {
                listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
                activityDestroyListeners.put(activity, listeners);
            } else {
                listeners = activityDestroyListeners.get(activity);
                if (listeners.contains(listener)) {
                    return;
                }
            }
            listeners.add(listener);
        }

        public void addStatusListener(Object obj, AppStatusListener callback) {
            AppLog.logDebug("XYUtilsCenter", "addOnAppStatusChangedListenerNew : " + keyFor(obj) + " : enable = " + XYUtilsCenter.logEnabled);
            // A second registration under the same owner replaces the first.
            statusListeners.put(obj, callback);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resuming moves the activity to the top of the stack.
            pushActivity(activity);
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            pushActivity(activity);
        }

        /**
         * While coming back from the background the stack is left alone here; the later resume
         * reorders it. The foreground event is dispatched once, on the first start after being in
         * the background.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            if (!inBackground) {
                pushActivity(activity);
            }
            if (configChangeCount < 0) {
                configChangeCount++;
            } else {
                startedCount++;
            }
            if (inBackground) {
                inBackground = false;
                dispatchStatus(activity, true);
            }
        }

        /**
         * A configuration-change stop only decrements configChangeCount and leaves the app
         * foreground. Any other stop decrements startedCount, and reaching zero or below marks the
         * app background and dispatches once.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                configChangeCount--;
                return;
            }
            if (--startedCount <= 0) {
                inBackground = true;
                dispatchStatus(activity, false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        /**
         * Drops the activity from the stack, from statusListeners and from resumedActivity. It
         * then fires its direct destroy listeners and discards their set, fires the named
         * listeners stored under keyFor(activity), and prunes dead weak entries from both named
         * maps.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
            statusListeners.remove(activity);
            if (resumedActivity == activity) {
                resumedActivity = null;
            }

            Set<Map.Entry<Activity, Set<ActivityDestroyedListener>>> activitySet = activityDestroyListeners.entrySet();
            for (Map.Entry<Activity, Set<ActivityDestroyedListener>> entry : activitySet) {
                // Keys are compared by identity, so only listeners registered for this exact
                // instance fire.
                if (entry.getKey() == activity) {
                    Set<ActivityDestroyedListener> listeners = entry.getValue();
                    for (ActivityDestroyedListener listener : listeners) {
                        listener.onActivityDestroyed(activity);
                    }
                    //noinspection ConstantConditions
                    if (activity == null) {
                        continue;
                    }
                    activityDestroyListeners.remove(activity);
                }
            }

            // Named destroy listeners are one-shot: each matching entry is removed through the
            // iterator right after its listeners run.
            Iterator<Map.Entry<String, Set<WeakReference<ActivityDestroyedListener>>>> listenerIterator = namedDestroyListeners.entrySet().iterator();
            while (listenerIterator.hasNext()) {
                Map.Entry<String, Set<WeakReference<ActivityDestroyedListener>>> next = listenerIterator.next();
                if (!Objects.equals(next.getKey(), keyFor(activity))) {
                    continue;
                }
                Set<WeakReference<ActivityDestroyedListener>> setObj = next.getValue();
                if (setObj != null) {
                    for (WeakReference<ActivityDestroyedListener> item : setObj) {
                        ActivityDestroyedListener onDestroyListener = item.get();
                        if (onDestroyListener != null) {
                            onDestroyListener.onActivityDestroyed(activity);
                        }
                    }
                }

                // 使用完回复主动销毁
                String keyValue = keyFor(activity);
                Application application = XYUtilsCenter.currentApplication;
                //noinspection ALL
                AppLog.logDebug("XYUtilsCenter", "consumeOnActivityDestroyedListenerNew : " + keyValue + " : enable = false");
                listenerIterator.remove();
            }

            // 清理一下weakActivity为空的缓存
            Iterator<Map.Entry<String, WeakReference<AppStatusListener>>> statusIterator = namedStatusListeners.entrySet().iterator();
            while (statusIterator.hasNext()) {
                Map.Entry<String, WeakReference<AppStatusListener>> entry = statusIterator.next();
                if (entry == null || entry.getKey() == null || entry.getValue() == null || entry.getValue().get() == null) {
                    statusIterator.remove();
                }
            }
            Iterator<Map.Entry<String, Set<WeakReference<ActivityDestroyedListener>>>> destroyIterator = namedDestroyListeners.entrySet().iterator();
            while (destroyIterator.hasNext()) {
                Map.Entry<String, Set<WeakReference<ActivityDestroyedListener>>> entry = destroyIterator.next();
                if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                    destroyIterator.remove();
                }
            }
        }

        /**
         * Returns the last stacked activity when there is one. Otherwise it scans ActivityThread's
         * mActivityList by reflection and takes the first record whose paused field is false, in
         * the map's iteration order. A found activity is pushed so later calls are served from the
         * stack. Reflection failures are logged and give null.
         */
        @Deprecated(since = "1.8.202")
        public Activity getTopActivity() {
            if (!activityStack.isEmpty()) {
                Activity topActivity = activityStack.getLast();
                if (topActivity != null) return topActivity;
            }

            Activity topActivity = null;
            // try to get top activity via reflect.
            try {
                @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");

                Method currentActivityThread = activityThread.getMethod("currentActivityThread");
                Object thread = currentActivityThread.invoke(null);

                Field mActivityListField = activityThread.getDeclaredField("mActivityList");
                mActivityListField.setAccessible(true);
                @SuppressWarnings("unchecked") Map<Object, Object> activities = (Map<Object, Object>) mActivityListField.get(thread);
                if (activities == null) return null;

                for (Object activityRecord : activities.values()) {
                    Class<?> activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        topActivity = (Activity) activityField.get(activityRecord);
                        break;
                    }
                }
            } catch (ClassNotFoundException e) {
                AppLog.logError("XYUtilsCenter", "Failed to get top activity - ClassNotFoundException", e);
            } catch (IllegalAccessException e) {
                AppLog.logError("XYUtilsCenter", "Failed to get top activity - IllegalAccessException", e);
            } catch (InvocationTargetException e) {
                AppLog.logError("XYUtilsCenter", "Failed to get top activity - InvocationTargetException", e);
            } catch (NoSuchMethodException e) {
                AppLog.logError("XYUtilsCenter", "Failed to get top activity - NoSuchMethodException", e);
            } catch (NoSuchFieldException e) {
                AppLog.logError("XYUtilsCenter", "Failed to get top activity - NoSuchFieldException", e);
            }

            if (topActivity != null) pushActivity(topActivity);
            return topActivity;
        }
    }

    /**
     * Runs during provider creation at process start, so the Application and tracker are set up
     * without app code calling initApplication. The AppStartMetrics calls bracket the work so its
     * time is recorded.
     */
    public static final class FileProvider4UtilCode extends FileProvider {
        @Override
        public boolean onCreate() {
            AppStartMetrics.onContentProviderCreate(this);
            final Context context = getContext();
            if (context == null) {
                // Without a context, the Application is found by reflection.
                initApplication(findApplicationViaReflection());
            } else {
                // 此时调用 getApplication() 会导致严重的递归调用
                // 未被 initApplication 过的根节点始终是 null
                // 所以直接调用 initApplication 不判空
                Application application = XYUtilsCenter.currentApplication;
                initApplication((Application) context.getApplicationContext());
            }
            AppStartMetrics.onContentProviderPostCreate(this);
            return true;
        }
    }
}
