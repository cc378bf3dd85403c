/*
 * Bridges lock-screen run-card callbacks from RunNotificationManager to the StartRunActivity given
 * at construction, which is the only state the listener holds. onStart, onPause and onStop each
 * report a tracker event tagged with the activity's last known longitude and latitude. onResume
 * and onDestroy instead hand a pair of actions to the activity's handleLockScreenAction. Location
 * is read at the moment each callback fires, so every event carries wherever the activity last
 * recorded a fix.
 */
package app.run.listener;

import app.zalnoren.proto.EventType;
import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.dorbevo.sigma.run.notification.RunCardTracker;
import com.dorbevo.sigma.run.notification.RunNotificationManager;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class LockScreenCardListener implements RunNotificationManager.Callback2 {
    public final StartRunActivity activity;

    public LockScreenCardListener(StartRunActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports click event 96388 with the current location, then records a card hide with the
     * reason "user_slide" once the click event has been sent.
     */
    @Override
    public final void onStart() {
        StartRunActivity startRunActivity = this.activity;
        double longitude = startRunActivity.getLastLng();
        double latitude = startRunActivity.getLastLat();
        EventTracker eventTracker = TrackerFactory.getTracker();
        TrackEvent2.Builder event = RunCardTracker.createEvent(96388, "app_lock_screen_card_sl", EventType.CLICK);
        event.putDouble("longitude", longitude);
        event.putDouble("latitude", latitude);
        eventTracker.track(event);
        RunCardTracker.trackCardHide("user_slide");
    }

    @Override
    public final void onResume() {
        final StartRunActivity startRunActivity = this.activity;
        // The first action is StartRunSwitchTask built with selector 0; the second is a
        // PauseClickHandler bound to the shared RunCardTracker instance.
        startRunActivity.handleLockScreenAction((kotlin.jvm.functions.Function0) new StartRunSwitchTask(startRunActivity, 0), new PauseClickHandler(RunCardTracker.INSTANCE));
    }

    /**
     * Same location-tagged click report as onStart but with event 96387 and no card-hide record
     * afterwards.
     */
    @Override
    public final void onPause() {
        StartRunActivity startRunActivity = this.activity;
        double longitude = startRunActivity.getLastLng();
        double latitude = startRunActivity.getLastLat();
        EventTracker eventTracker = TrackerFactory.getTracker();
        TrackEvent2.Builder event = RunCardTracker.createEvent(96387, "app_lock_screen_card_ck", EventType.CLICK);
        event.putDouble("longitude", longitude);
        event.putDouble("latitude", latitude);
        eventTracker.track(event);
    }

    @Override
    public final void onStop() {
        StartRunActivity startRunActivity = this.activity;
        double longitude = startRunActivity.getLastLng();
        double latitude = startRunActivity.getLastLat();
        EventTracker eventTracker = TrackerFactory.getTracker();
        // Unlike the click callbacks this is reported as an impression, and it also carries a
        // "duration" long and a "run_session_id" string.
        TrackEvent2.Builder event = RunCardTracker.createEvent(96386, "app_lock_screen_card_sw", EventType.IMPRESSION);
        event.putLong(System.currentTimeMillis(), "duration");
        event.putDouble("longitude", longitude);
        event.putDouble("latitude", latitude);
        event.putString("run_session_id", com.bellanor.google.protobuf.u_2.b);
        eventTracker.track(event);
    }

    @Override
    public final void onDestroy() {
        final StartRunActivity startRunActivity = this.activity;
        // ShortDistanceEndAction with selector 0 calls the activity's resumeRun with
        // TrackSource.LOCK_SCREEN; it is paired with a ResumeClickHandler on the shared
        // RunCardTracker.
        startRunActivity.handleLockScreenAction(new ShortDistanceEndAction(startRunActivity, 0), new ResumeClickHandler(RunCardTracker.INSTANCE));
    }
}
