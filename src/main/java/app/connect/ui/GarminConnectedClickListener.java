/*
 * Handles taps on the unsynced-reason capsule of a Garmin connected card. It logs a click event
 * and opens the bottom sheet for the stored app type. The hosting FragmentActivity comes from the
 * target view's Context, and the clicked view argument is not used.
 */
package app.connect.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonBottomSheet;
import com.dorbevo.sigma.connect.view.GarminConnectedView;

import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

public final class GarminConnectedClickListener implements View.OnClickListener {
    public final GarminConnectedView targetView;
    public final int appType;

    public GarminConnectedClickListener(GarminConnectedView garminConnectedView, int appType) {
        this.targetView = garminConnectedView;
        this.appType = appType;
    }

    // Logs the capsule click and opens the unsynced-reason sheet when hosted in a FragmentActivity.
    @Override
    public final void onClick(View view) {
        Context context = this.targetView.getContext();
        // If the Context is not a FragmentActivity itself, the tap is ignored entirely: nothing is
        // tracked and no sheet is shown.
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        if (activity != null) {
            EventTracker tracker = TrackerFactory.getTracker();
            TrackEvent.Builder builder = new TrackEvent.Builder();
            // These values match the other capsule listeners exactly, so only the app type
            // parameter separates their events.
            builder.eventId = 124212;
            builder.pageName = "usercenter_link_health_app_detail";
            builder.eventName = "unsynced_reason_capsule_click";
            builder.eventType = EventType.CLICK;
            builder.addParam(this.appType, "link_health_app_type");
            tracker.track(builder);
            // The same appType feeds both the tracked parameter and the new sheet. The tag
            // identifies the sheet in the support fragment manager.
            UnsyncedReasonBottomSheet.Companion.newInstance(this.appType)
                    .show(activity.getSupportFragmentManager(), "UnsyncedReasonBottomSheet");
        }
    }
}
