package com.lorvodex.android.apm_core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity lifecycle callbacks BaseTracker registers at init: they hand the app's lifecycle
 * points to TrackerConfig's Settings (page resume/pause, and entering the foreground with the
 * first started activity / the background when the last one stops). No settings, no calls.
 */
public final class ExternalSettlementWaiter implements Application.ActivityLifecycleCallbacks {
    private int startedCount;

    @Override
    public void onActivityStarted(Activity activity) {
        TrackerConfig.Settings settings = TrackerConfig.INSTANCE.settings;
        if (++startedCount == 1 && settings != null) {
            settings.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        TrackerConfig.Settings settings = TrackerConfig.INSTANCE.settings;
        if (settings != null) {
            settings.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TrackerConfig.Settings settings = TrackerConfig.INSTANCE.settings;
        if (settings != null) {
            settings.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        TrackerConfig.Settings settings = TrackerConfig.INSTANCE.settings;
        if (startedCount > 0 && --startedCount == 0 && settings != null) {
            settings.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
