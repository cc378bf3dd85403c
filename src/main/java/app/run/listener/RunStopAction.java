/*
 * A single Function0 whose behaviour is chosen by the index given to its constructor. Index 0
 * looks up the last point of the track shown on the activity's trail map. Any other index runs the
 * long-press stop flow: it plays a sound, reports the stop to two trackers and stores an
 * end-attempt context on the activity. It then either stops the run at once or, when the metrics
 * do not count as a long run, asks the user through a confirmation dialog.
 */
package app.run.listener;

import androidx.fragment.app.FragmentManager;

import app.fragment.ActionLambda;
import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.media2.AudioPlayer;
import app.recovery2.EndCoordinator;
import app.run.RunningTrackState;
import app.run2.RecordKind;
import app.run2.RunActiveContext;
import app.run2.RunContext;
import app.run2.RunEndAttemptContext;
import app.run2.RunFlowRecoveryManager;
import app.run2.RunInvocationRegistry;
import app.sport2.SportManager;
import app.tasks.TaskDispatcher;
import app.training.TrainingPlanUtils;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment;
import com.dorbevo.sigma.trail.TrailFragment;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;
import com.lorvodex.redmap.SigmaMapView;
import java.util.LinkedHashMap;
import java.util.Set;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class RunStopAction implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Selector fixed at construction: 0 picks the track-point lookup, every other value the stop
     * flow.
     */
    public final int index;
    public final StartRunActivity activity;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                Object current = null;
                // Each link from trail fragment down to sport manager may be null; any missing
                // link makes the result null rather than throwing.
                TrailFragment trailFragment = this.activity.trailFragment;
                if (trailFragment != null) {
                    SigmaMapView mapView = trailFragment.mapView;
                    if (mapView != null) {
                        SportManager sportManager = mapView.getSportManager();
                        // The track is read only if its lazy holder is already initialized, so
                        // this lookup never forces the track to be created.
                        if (sportManager != null && sportManager.trackLazy.isInitialized()) {
                            current = sportManager.getTrack().getLastPoint();
                        }
                    }
                }
                return current;
            default:
                final StartRunActivity startRunActivity = this.activity;
                AudioPlayer.completionListener.getInstance().play(R.raw.dongdang, startRunActivity);
                AppLog.logDebug("run_core", "长按结束按钮触发结束");
                // The stop is reported twice, once as TrackEvent2 click 84505 and once to
                // TrackerManager as a detail event, both with the same page name and session
                // fields.
                EventTracker eventTracker = TrackerFactory.getTracker();
                TrackEvent2.Builder stopEvent = new TrackEvent2.Builder();
                stopEvent.eventId = 84505;
                stopEvent.pageName = "running_container_page";
                stopEvent.eventName = "running_stop";
                stopEvent.putString("run_session_id", com.bellanor.google.protobuf.u_2.d);
                stopEvent.putString("note_id", com.bellanor.google.protobuf.u_2.b);
                stopEvent.eventType = EventType.CLICK;
                eventTracker.track(stopEvent);
                String noteId = com.bellanor.google.protobuf.u_2.b;
                TrackerEventDetail.Builder detailBuilder = new TrackerEventDetail.Builder();
                detailBuilder.eventName = "running_stop";
                detailBuilder.setLabelId(1.0);
                detailBuilder.putAttribute("page_name", "running_container_page");
                detailBuilder.putAttribute("note_id", noteId);
                detailBuilder.putAttribute("run_session_id", com.bellanor.google.protobuf.u_2.d);
                TrackerManager.instance.report(detailBuilder);
                // Marks this as a normal end; ShortDistanceEndAction's confirm path replaces it
                // with "short_force" if the user ends a short run from the dialog.
                startRunActivity.setRunType("normal");
                EndCoordinator endCoordinator = startRunActivity.runEndController;
                RunActiveContext activeRunContext = startRunActivity.getActiveRun();
                // Duration and distance are taken from the current metrics state so the registered
                // end intent matches what was on screen when the button was held.
                long secondsToMillis = TrainingPlanUtils.secondsToMillis(startRunActivity.getStartRunViewModel().getMetricsState().getValue().exerciseDuration);
                double distance = startRunActivity.getStartRunViewModel().getMetricsState().getValue().distance;
                Set<String> normalEndModes = EndCoordinator.Companion.getEND_MODES();
                RunEndAttemptContext endEndIntent = null;
                // Reuse a pending end attempt of the active run if one is registered.
                if (activeRunContext != null) {
                    // Claims the next recovery attempt number for the active run; the claim is
                    // released below if no end context can be built from it.
                    int endAttempt = endCoordinator.nextRecoveryAttempt(new RunContext.Active(activeRunContext));
                    RunFlowRecoveryManager runFlowRecoveryManager = RunFlowRecoveryManager.Companion.getInstance();
                    String originRunSessionId = activeRunContext.getOriginRunSessionId();
                    RunInvocationRegistry runInvocationRegistry = runFlowRecoveryManager.store;
                    RunEndAttemptContext runEndAttemptContext = null;
                    // Holding the registry lock keeps the pending-context lookup and the new
                    // record id together against other code that takes the same lock.
                    synchronized (runInvocationRegistry.lock) {
                        // A context is built only when the attempt is positive, a pending context
                        // exists for the run's origin session id and a fresh END_ATTEMPT record id
                        // is issued; an attempt of 0 or a missing pending entry leaves it null.
                        if (endAttempt > 0) {
                            RunActiveContext pending = (RunActiveContext) ((LinkedHashMap) runInvocationRegistry.pendingContexts).get(originRunSessionId);
                            if (pending != null) {
                                String endId = runInvocationRegistry.newRecordId(RecordKind.END_ATTEMPT);
                                if (endId != null) {
                                    runEndAttemptContext = new RunEndAttemptContext(endId, endAttempt, new RunContext.Active(pending));
                                }
                            }
                        }
                    }
                    // Without a context the claimed attempt is handed back to
                    // decrementAttemptIfCurrent with the same number; with one, the end intent is
                    // registered with the snapshotted distance and duration under the source
                    // "running_page".
                    if (runEndAttemptContext == null) {
                        endCoordinator.decrementAttemptIfCurrent(new RunContext.Active(activeRunContext), endAttempt);
                    } else {
                        endCoordinator.registerEndIntent(distance, secondsToMillis, runEndAttemptContext, "running_page");
                        endEndIntent = runEndAttemptContext;
                    }
                }
                // Covers both a missing active run and a failed reuse: a fresh recovery end is
                // begun from the metrics state, which is read again here.
                if (endEndIntent == null) {
                    endEndIntent = startRunActivity.runEndController.beginRecoveryEnd(com.bellanor.google.protobuf.u_2.d, TrainingPlanUtils.secondsToMillis(startRunActivity.getStartRunViewModel().getMetricsState().getValue().exerciseDuration), startRunActivity.getStartRunViewModel().getMetricsState().getValue().distance);
                }
                // Stored before stopping or showing the dialog, so whichever path ends the run
                // finds the context already on the activity.
                startRunActivity.endAttemptContext = endEndIntent;
                // isLongRun decides from the current metrics whether the run may end directly;
                // otherwise the user must confirm ending a short run.
                if (RunningTrackState.isLongRun(startRunActivity.getStartRunViewModel().getMetricsState().getValue())) {
                    startRunActivity.stopRun();
                } else {
                    CommonAlertDialogFragment dialog = new CommonAlertDialogFragment();
                    dialog.title = startRunActivity.getString(R.string.run_runTooShortEnd);
                    String string2 = startRunActivity.getString(R.string.post_end);
                    // Confirm uses selector 1, which reports the confirmation, sets run type
                    // "short_force" and stops the run.
                    ShortDistanceEndAction endAction = new ShortDistanceEndAction(startRunActivity, 1);
                    dialog.confirmText = string2;
                    dialog.confirmAction = endAction;
                    dialog.showConfirmButton = true;
                    String string3 = startRunActivity.getString(R.string.run_continueRun);
                    // Cancel and dismiss are handled by separate actions, ActionLambda 9 and
                    // TaskDispatcher 16, whose effects live in those classes.
                    ActionLambda continueAction = new ActionLambda(startRunActivity, 9);
                    dialog.cancelText = string3;
                    dialog.cancelAction = continueAction;
                    dialog.showCancelButton = true;
                    dialog.dismissAction = (kotlin.jvm.functions.Function0) new TaskDispatcher(startRunActivity, 16);
                    FragmentManager supportFragmentManager = startRunActivity.getSupportFragmentManager();
                    EventTracker alertTracker = TrackerFactory.getTracker();
                    TrackEvent2.Builder alertEvent = new TrackEvent2.Builder();
                    alertEvent.eventId = 84651;
                    alertEvent.pageName = "running_container_page";
                    alertEvent.eventName = "running_end_short_distance_alert";
                    alertEvent.eventType = EventType.IMPRESSION;
                    // Impression event 84651 is reported just before the dialog is shown under the
                    // tag "CommonAlertDialog".
                    alertTracker.track(alertEvent);
                    dialog.show(supportFragmentManager, "CommonAlertDialog");
                }
                // Returns Unit whichever way the stop went, since the decision has already been
                // acted on.
                return kotlin.Unit.INSTANCE;
        }
    }

    public RunStopAction(StartRunActivity startRunActivity, int i) {
        this.index = i;
        this.activity = startRunActivity;
    }
}
