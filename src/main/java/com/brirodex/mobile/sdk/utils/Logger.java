/*
 * Formats log lines as "ClassName -> function() : message" under one fixed tag and drops any
 * priority below a static minimum level. Each line goes either to a registered listener or to
 * Android's Log. The level and the listener are static, so every Logger instance shares them, and
 * changing either affects all callers at once. All d/e/i/v/w overloads funnel into the private
 * four-argument log method.
 */
package com.brirodex.mobile.sdk.utils;

import android.util.Log;

public class Logger {
    private static final String EMPTY = "";
    private static final String TAG = "UN-SDK";
    private static final String arrow = " -> ";
    private static final String colon = " : ";
    private static final String Brackets = "()";
    private static OnLogger listener = null;
    /**
     * VERBOSE is Android's lowest priority, so by default nothing is filtered out.
     */
    private static int priorityLevel = Log.VERBOSE;
    private final String className;

    public interface OnLogger {
        void log(int priority, String tag, String message, Throwable tr);
    }

    public Logger(Class<?> clazz) {
        this.className = clazz.getSimpleName();
    }

    public Logger(String className) {
        this.className = className;
    }

    /**
     * Throwable-only overloads pass an empty message, so the formatted text ends in " : " followed
     * by nothing.
     */
    public void d(String function, Throwable tr) {
        log(Log.DEBUG, function, "", tr);
    }

    public void d(String function, String message) {
        log(Log.DEBUG, function, message);
    }

    public void d(String function, String message, Throwable tr) {
        log(Log.DEBUG, function, message, tr);
    }

    public void e(String function, Throwable tr) {
        log(Log.ERROR, function, "", tr);
    }

    public void e(String function, String message) {
        log(Log.ERROR, function, message);
    }

    public void e(String function, String message, Throwable tr) {
        log(Log.ERROR, function, message, tr);
    }

    public static int getLoggerLevel() {
        return priorityLevel;
    }

    public void i(String function, Throwable tr) {
        log(Log.INFO, function, "", tr);
    }

    public void i(String function, String message) {
        log(Log.INFO, function, message);
    }

    public void i(String function, String message, Throwable tr) {
        log(Log.INFO, function, message, tr);
    }

    private void log(int priority, String function, String message) {
        log(priority, function, message, null);
    }

    /**
     * A null function skips the prefix and forwards the message unchanged. A listener receives
     * every surviving call, including its throwable, and replaces Android logging entirely.
     */
    private void log(int priority, String function, String message, Throwable tr) {
        if (!shouldCreateLog(priority)) {
            return;
        }

        if (function != null) {
            final StringBuilder messageBuilder = new StringBuilder();
            // Example: new Logger(Foo.class).d("start", "ok") yields "Foo -> start() : ok".
            messageBuilder.append(this.className).append(arrow).append(function).append(Brackets);
            messageBuilder.append(colon).append(message);
            message = messageBuilder.toString();
        }

        if (listener != null) {
            listener.log(priority, TAG, message, tr);
            return;
        }

        // println carries no throwable, so when tr is present the message is logged a second time
        // below through the level-specific call that prints the stack trace.
        Log.println(priority, TAG, message);

        if (tr == null) {
            return;
        }

        switch (priority) {
            // ASSERT with a throwable gets only the println line above, without the stack trace.
            case Log.ASSERT:
                break;
            case Log.DEBUG:
                Log.d(TAG, message, tr);
                break;
            case Log.ERROR:
                Log.e(TAG, message, tr);
                break;
            case Log.INFO:
                Log.i(TAG, message, tr);
                break;
            case Log.VERBOSE:
                Log.v(TAG, message, tr);
                break;
            case Log.WARN:
                Log.w(TAG, message, tr);
                break;
        }
    }

    /**
     * Only detaches the listener, after which output falls back to Android Log; the priority level
     * is left as set.
     */
    public static void release() {
        listener = null;
    }

    public static void setLoggerLevel(int priorityLevel) {
        Logger.priorityLevel = priorityLevel;
    }

    public static void setOnLoggerListener(OnLogger listener) {
        Logger.listener = listener;
    }

    /**
     * Passes a priority equal to or above the threshold; with the level at WARN (5), DEBUG (3) and
     * INFO (4) are dropped and ERROR (6) passes.
     */
    public static boolean shouldCreateLog(int priority) {
        return priority >= priorityLevel;
    }

    public void v(String function, Throwable tr) {
        log(Log.VERBOSE, function, "", tr);
    }

    public void v(String function, String message) {
        log(Log.VERBOSE, function, message);
    }

    public void v(String function, String message, Throwable tr) {
        log(Log.VERBOSE, function, message, tr);
    }

    public void w(String function, Throwable tr) {
        log(Log.WARN, function, "", tr);
    }

    public void w(String function, String message) {
        log(Log.WARN, function, message);
    }

    public void w(String function, String message, Throwable tr) {
        log(Log.WARN, function, message, tr);
    }
}
