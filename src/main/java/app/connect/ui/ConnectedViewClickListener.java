/*
 * Handles clicks on the unsynced-reason capsule of a connected-app view. It finds the hosting
 * FragmentActivity, logs a click event tagged with the app type, then opens
 * UnsyncedReasonBottomSheet for that type. kind only decides how the stored ConstraintLayout is
 * cast: 0 as CommonConnectedView, any other value as GaochiConnectedView.
 */
package app.connect.ui;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.zalnoren.proto.EventType;
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonBottomSheet;
import com.dorbevo.sigma.connect.view.CommonConnectedView;
import com.dorbevo.sigma.connect.view.GaochiConnectedView;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class ConnectedViewClickListener implements View.OnClickListener {
    /**
     * Zero selects the CommonConnectedView cast and every other value the GaochiConnectedView
     * cast, so the stored view must match the kind.
     */
    public final int kind;
    public final ConstraintLayout view;
    /**
     * Passed unchanged both as the tracking parameter and to the bottom sheet factory.
     */
    public final int appType;

    /**
     * Parameters arrive as view, app type, kind, which differs from the field declaration order.
     */
    public ConnectedViewClickListener(ConstraintLayout constraintLayout, int appType, int kind) {
        this.kind = kind;
        this.view = constraintLayout;
        this.appType = appType;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context;
        Object obj;
        switch (this.kind) {
            case 0: {
                CommonConnectedView commonConnectedView = (CommonConnectedView) this.view;
                final int connectedAppType = this.appType;
                context = commonConnectedView.getContext();
                // A context that is not a FragmentActivity, such as a wrapping context, makes the
                // click do nothing: no event and no sheet.
                if (context instanceof FragmentActivity) {
                    obj = context;
                } else {
                    obj = null;
                }
                final FragmentActivity fragmentActivity = (FragmentActivity) obj;
                if (fragmentActivity != null) {
                    EventType eventType = EventType.CLICK;
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                    eventBuilder.eventId = 124212;
                    eventBuilder.pageName = "usercenter_link_health_app_detail";
                    eventBuilder.eventName = "unsynced_reason_capsule_click";
                    eventBuilder.eventType = eventType;
                    eventBuilder.putParam(connectedAppType, "link_health_app_type");
                    // The event is sent before the sheet is created, so it is logged even if
                    // showing the sheet fails.
                    tracker.track(eventBuilder);
                    // Shown through the activity's support fragment manager under a fixed tag.
                    UnsyncedReasonBottomSheet.Companion.newInstance(connectedAppType).show(fragmentActivity.getSupportFragmentManager(), "UnsyncedReasonBottomSheet");
                    return;
                }
                return;
            }
            default: {
                // Same flow as case 0 apart from the cast; a view of any other type here throws
                // ClassCastException.
                GaochiConnectedView gaochiConnectedView = (GaochiConnectedView) this.view;
                final int connectedAppType = this.appType;
                context = gaochiConnectedView.getContext();
                if (context instanceof FragmentActivity) {
                    obj = context;
                } else {
                    obj = null;
                }
                final FragmentActivity fragmentActivity = (FragmentActivity) obj;
                // Without a FragmentActivity host, the click is ignored here too.
                if (fragmentActivity != null) {
                    EventType eventType = EventType.CLICK;
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                    eventBuilder.eventId = 124212;
                    eventBuilder.pageName = "usercenter_link_health_app_detail";
                    eventBuilder.eventName = "unsynced_reason_capsule_click";
                    eventBuilder.eventType = eventType;
                    eventBuilder.putParam(connectedAppType, "link_health_app_type");
                    tracker.track(eventBuilder);
                    UnsyncedReasonBottomSheet.Companion.newInstance(connectedAppType).show(fragmentActivity.getSupportFragmentManager(), "UnsyncedReasonBottomSheet");
                    return;
                }
                return;
            }
        }
    }
}
