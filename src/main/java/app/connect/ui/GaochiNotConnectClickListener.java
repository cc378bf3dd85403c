/*
 * Handles taps on the unsynced-reason capsule for one health app type. It records a click event
 * and opens a bottom sheet, using the target view's Context to find the hosting FragmentActivity.
 * Both fields are fixed at construction, and the clicked view passed to onClick is not used.
 */
package app.connect.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonBottomSheet;
import com.dorbevo.sigma.connect.view.GaochiNotConnectView;

import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

public final class GaochiNotConnectClickListener implements View.OnClickListener {
    public final GaochiNotConnectView targetView;
    public final int appType;

    public GaochiNotConnectClickListener(GaochiNotConnectView gaochiNotConnectView, int appType) {
        this.targetView = gaochiNotConnectView;
        this.appType = appType;
    }

    // Logs the capsule click and opens the unsynced-reason sheet when hosted in a FragmentActivity.
    @Override
    public final void onClick(View view) {
        Context context = this.targetView.getContext();
        // If the Context is not a FragmentActivity itself, for example a wrapper around one, the
        // click does nothing: no event is tracked and no sheet is shown.
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        if (activity != null) {
            EventTracker tracker = TrackerFactory.getTracker();
            TrackEvent.Builder builder = new TrackEvent.Builder();
            // These event fields are fixed values, so taps from every listener of this kind log
            // the same event, told apart only by the app type parameter.
            builder.eventId = 124212;
            builder.pageName = "usercenter_link_health_app_detail";
            builder.eventName = "unsynced_reason_capsule_click";
            builder.eventType = EventType.CLICK;
            builder.addParam(this.appType, "link_health_app_type");
            tracker.track(builder);
            // appType is both the tracked parameter and the sheet's argument. The tag names the
            // sheet inside the activity's fragment manager.
            UnsyncedReasonBottomSheet.Companion.newInstance(this.appType)
                    .show(activity.getSupportFragmentManager(), "UnsyncedReasonBottomSheet");
        }
    }
}
