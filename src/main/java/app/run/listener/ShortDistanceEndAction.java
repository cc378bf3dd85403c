/*
 * Two actions on a StartRunActivity, selected by the index given to the constructor. Index 0
 * resumes the run with TrackSource.LOCK_SCREEN and returns what resumeRun gives back. Any other
 * index is the confirm action for ending a short run, which reports the choice to two trackers and
 * stops the run.
 */
package app.run.listener;

import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.run.RunningTrackState;
import app.run.TrackSource;
import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class ShortDistanceEndAction implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final StartRunActivity activity;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.activity.resumeRun(TrackSource.LOCK_SCREEN);
            default:
                final StartRunActivity startRunActivity = this.activity;
                AppLog.logWarn("run_core", "不足200米选择结束");
                EventTracker eventTracker = TrackerFactory.getTracker();
                TrackEvent2.Builder confirmEvent = new TrackEvent2.Builder();
                confirmEvent.eventId = 84652;
                confirmEvent.pageName = "running_container_page";
                confirmEvent.eventName = "running_end_short_distance_confirm";
                confirmEvent.putString("run_session_id", com.bellanor.google.protobuf.u_2.d);
                confirmEvent.putString("note_id", com.bellanor.google.protobuf.u_2.b);
                // The distance is cast to int, dropping the fraction, so a metric of 187.9 is
                // reported as 187.
                confirmEvent.putInt((int) (startRunActivity.getStartRunViewModel().getMetricsState().getValue()).distance, "distance");
                confirmEvent.putInt(1, "type_of_run");
                confirmEvent.eventType = EventType.CLICK;
                eventTracker.track(confirmEvent);
                String noteId = com.bellanor.google.protobuf.u_2.b;
                // The metrics state is read a second time rather than reused, so each report sees
                // the distance current at its own read.
                int distance = (int) (startRunActivity.getStartRunViewModel().getMetricsState().getValue()).distance;
                TrackerEventDetail.Builder detailBuilder = new TrackerEventDetail.Builder();
                detailBuilder.eventName = "running_end_short_distance_confirm";
                detailBuilder.setLabelId(1.0);
                detailBuilder.putAttribute("page_name", "running_container_page");
                detailBuilder.putAttribute("note_id", noteId);
                detailBuilder.putAttribute("distance", String.valueOf(distance));
                detailBuilder.putAttribute("type_of_run", String.valueOf(1));
                detailBuilder.putAttribute("run_session_id", com.bellanor.google.protobuf.u_2.d);
                // Both trackers get the same event name, distance and a "type_of_run" of 1, with
                // the detail values sent as strings.
                TrackerManager.instance.report(detailBuilder);
                // Overwrites the "normal" run type set by RunStopAction's stop path, and does so
                // before stopRun is called.
                startRunActivity.setRunType("short_force");
                startRunActivity.stopRun();
                return kotlin.Unit.INSTANCE;
        }
    }

    public ShortDistanceEndAction(StartRunActivity startRunActivity, int i) {
        this.index = i;
        this.activity = startRunActivity;
    }
}
