/*
 * Handles a click in one of two ways, chosen by the constructor used. Built with a
 * CommonNotConnectView, it looks up the view's FragmentActivity, logs a click event and opens
 * UnsyncedReasonBottomSheet for the app type. Built with a string, it records an entry click for
 * the app type and navigates to that string through FlooRouter.
 */
package app.connect.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import analytics2.EntryTracker;
import app.zalnoren.proto.EventType;
import app.router2.FlooRouter;
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonBottomSheet;
import com.dorbevo.sigma.connect.view.CommonNotConnectView;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class NotConnectClickListener implements View.OnClickListener {
    public final int kind;
    public final int appType;
    /**
     * Holds either a CommonNotConnectView (kind 0) or a route string (kind 1); onClick casts it
     * according to kind.
     */
    public final Object target;

    /**
     * The route variant, selected by kind 1.
     */
    public NotConnectClickListener(int appType, String target) {
        this.kind = 1;
        this.appType = appType;
        this.target = target;
    }

    /**
     * The view variant, selected by kind 0.
     */
    public NotConnectClickListener(CommonNotConnectView target, int appType) {
        this.kind = 0;
        this.target = target;
        this.appType = appType;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FragmentActivity fragmentActivity;
        int kind = this.kind;
        Object obj = this.target;
        int appType = this.appType;
        switch (kind) {
            case 0:
                Context context = ((CommonNotConnectView) obj).getContext();
                if (context instanceof FragmentActivity) {
                    fragmentActivity = (FragmentActivity) context;
                } else {
                    fragmentActivity = null;
                }
                // If the view's context is not a FragmentActivity, nothing is tracked or shown.
                if (fragmentActivity != null) {
                    EventType eventType = EventType.CLICK;
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                    eventBuilder.eventId = 124212;
                    eventBuilder.pageName = "usercenter_link_health_app_detail";
                    eventBuilder.eventName = "unsynced_reason_capsule_click";
                    eventBuilder.eventType = eventType;
                    eventBuilder.putParam(appType, "link_health_app_type");
                    tracker.track(eventBuilder);
                    UnsyncedReasonBottomSheet.Companion.newInstance(appType).show(fragmentActivity.getSupportFragmentManager(), "UnsyncedReasonBottomSheet");
                    return;
                }
                return;
            default:
                // This branch needs no activity: the entry click is tracked first, then the router
                // navigates to the string given at construction.
                EntryTracker.trackEntryClick(appType);
                FlooRouter.build((String) obj).navigate(false);
                return;
        }
    }
}
