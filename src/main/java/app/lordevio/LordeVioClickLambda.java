/*
 * Supplies two callbacks as a Kotlin Function0 chosen by kind. Kind 0 returns the fragment's
 * context. Any other kind records a click on the route detail page, carrying the current route id
 * from the sheet coordinator, then sends the fragment to its start screen and returns Unit.
 */
package app.lordevio;

import app.zalnoren.proto.EventType;
import app.drarario.LordeVioSheetCoordinator;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class LordeVioClickLambda implements Function0 {
    public final int kind;
    public final LordeVioMainFragment fragment;

    public LordeVioClickLambda(LordeVioMainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        LordeVioMainFragment lordeVioMainFragment = this.fragment;
        // Only 0 is singled out, so every other kind value, such as 1 or 5, takes the tracking and
        // navigation branch.
        switch (kind) {
            case 0:
                return lordeVioMainFragment.getContext();
            default:
                LordeVioSheetCoordinator lordeVioSheetCoordinator = lordeVioMainFragment.sheetController;
                if (lordeVioSheetCoordinator == null) {
                    lordeVioSheetCoordinator = null;
                }
                String jalveNorIdFromLog = lordeVioSheetCoordinator.getCurrentJalveNorId();
                EventTracker f7 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 114736;
                eventBuilder.pageName = "sigma_route_detail";
                eventBuilder.eventName = "sigma_route_detail_sigma_route_run_farpopup_nav_click";
                eventBuilder.putAttr("route_id", jalveNorIdFromLog);
                eventBuilder.eventType = EventType.CLICK;
                f7.track(eventBuilder);
                // Navigation runs after the event is sent, so the route id is read from the
                // coordinator before the page changes.
                lordeVioMainFragment.navigateToStart();
                return Unit.INSTANCE;
        }
    }
}
