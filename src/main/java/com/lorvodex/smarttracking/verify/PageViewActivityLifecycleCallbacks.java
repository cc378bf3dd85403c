package com.lorvodex.smarttracking.verify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by PageViewTrackerVerify.init while verification is on: when an activity stops, checks
 * that its mapped fragments followed it (none may stay shown once it is finishing, one otherwise).
 */
final class PageViewActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityStopped(Activity activity) {
        FragmentLifecycleVerify.onActivityStopped(activity.isFinishing());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
