/*
 * Action that runs when the user confirms ending a run that is short on distance. It sends the
 * same click event twice, once through the app's event tracker and once through the APM tracker.
 * It then finishes the fragment's recovery operation and launches the trail-settling coroutine on
 * the fragment's lifecycle scope with the current screen size. Both tracking calls and the
 * recovery call finish before the coroutine is started.
 */
package com.dorbevo.sigma.run.fragment;

import app.zalnoren.proto.EventType;
import com.dorbevo.sigma.trail.model.SportInitData;
import com.lorvodex.android.apm_core.TrackerEventDetail;

import app.recovery2.RecoveryManager;
import monthlyreport.ScreenParam2;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

public final class ShortDistanceConfirmAction implements kotlin.jvm.functions.Function0 {

    public final SportInitData sportData;
    public final HistoryTrailFragment fragment;
    /**
     * Passed unchanged to settleTrailCoroutine.
     */
    public final boolean flag;

    public ShortDistanceConfirmAction(SportInitData sportData, HistoryTrailFragment fragment, boolean flag) {
        this.sportData = sportData;
        this.fragment = fragment;
        this.flag = flag;
    }

    /* Tracks the short-distance confirm click, then settles the run */
    @Override
    public final Object invoke() {
        final SportInitData sportData = this.sportData;
        final HistoryTrailFragment fragment = this.fragment;
        final boolean flag = this.flag;
        EventTracker tracker = TrackerFactory.getTracker();
        TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
        eventBuilder.eventId = 84652;
        eventBuilder.pageName = "running_container_page";
        eventBuilder.eventName = "running_end_short_distance_confirm";
        eventBuilder.putString("run_session_id", com.bellanor.google.protobuf.u_2.d);
        eventBuilder.putString("note_id", com.bellanor.google.protobuf.u_2.b);
        // Distance is truncated to an int in both events; for example, 812.6 becomes 812.
        eventBuilder.putInt((int) sportData.getDistance(), "distance");
        // type_of_run is fixed at 2 in both events.
        eventBuilder.putInt(2, "type_of_run");
        eventBuilder.eventType = EventType.CLICK;
        tracker.track(eventBuilder);
        String noteId = com.bellanor.google.protobuf.u_2.b;
        int distance = (int) sportData.getDistance();
        TrackerEventDetail.Builder detailBuilder = new TrackerEventDetail.Builder();
        detailBuilder.eventName = "running_end_short_distance_confirm";
        detailBuilder.setSampleRate(1.0);
        detailBuilder.putString("page_name", "running_container_page");
        detailBuilder.putString("note_id", noteId);
        // Here the numbers go in as strings, unlike the putInt calls in the first event.
        detailBuilder.putString("distance", String.valueOf(distance));
        detailBuilder.putString("type_of_run", String.valueOf(2));
        detailBuilder.putString("run_session_id", com.bellanor.google.protobuf.u_2.d);
        com.lorvodex.android.apm_core.TrackerManager.track(detailBuilder);
        // The recovery operation is finished before the settling coroutine is launched.
        RecoveryManager.Companion.getInstance().finishOperation(fragment.recoveryOperationId());
        android.util.DisplayMetrics metrics = fragment.requireContext().getResources().getDisplayMetrics();
        // The screen size is read now, on the calling thread, and passed to the coroutine as plain
        // values.
        ScreenParam2 screenParam = new ScreenParam2(metrics.widthPixels, metrics.heightPixels);
        // Launching on the fragment's lifecycle scope means the settling work is cancelled when
        // that lifecycle is destroyed.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> SettleTrailCoroutineKt.settleTrailCoroutine(fragment, sportData, flag, screenParam, continuation));
        return kotlin.Unit.INSTANCE;
    }
}
