/*
 * Router callback that FlooEntranceActivity uses when no user is logged in. It either queues the
 * original URI as a pending route task or finishes the activity.
 */
package com.dorbevo.sigma.applink;

import android.net.Uri;

import callback.BaseRouteCallback;

import floo.FlooRouterState;

import routing.PendingRouteTask;

import android.text.TextUtils;

// Stays out: FlooEntranceActivity.kt (the built twin) doesn't use this class; BaseRouteCallback, FlooRouterState and PendingRouteTask exist nowhere in the tree.
public final class RouteCallback extends BaseRouteCallback {
    public final Uri uri;
    public final FlooEntranceActivity activity;

    public RouteCallback(Uri uri, FlooEntranceActivity activity) {
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public void routeOrFinish() {
        if (!TextUtils.isEmpty(uri.toString())) {
            FlooRouterState routerState = FlooRouterState.INSTANCE;

            // Marks the router not ready and clears previously queued tasks before this task is
            // added.
            FlooRouterState.ready = false;
            FlooRouterState.pendingTasks.clear();

            Uri data = uri;
            FlooEntranceActivity activity1 = activity;

            routerState.enqueue(new PendingRouteTask(data, activity1, 1));
        } else {
            activity.finish();
        }
    }
}
