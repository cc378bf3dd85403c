/*
 * Supplies two callbacks as a Kotlin Function0 chosen by kind. Kind 0 returns the bounds of the
 * map's visible region. Any other kind handles the run button of the detail page. It tracks the
 * click with the current route id. When that id is non-empty and the sheet coordinator has the
 * matching detail book, it stores the book in JoinAccumulator.helper and launches the start-run
 * coroutine in the fragment's lifecycle scope.
 */
package app.lordevio;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.coroutines.CoroutineLauncher;
import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.permission2.JoinAccumulator;
import app.jalvenor.JalveNorItem;
import app.drarario.LordeVioSheetCoordinator;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import geo.XYVisibleRegion;
import map.region.BoundedRegion;

public final class LordeVioRunLambda implements Function0 {
    public final int kind;
    public final LordeVioMainFragment fragment;

    public LordeVioRunLambda(LordeVioMainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Object obj;
        BoundedRegion bounds;
        int kind = this.kind;
        LordeVioMainFragment lordeVioMainFragment = this.fragment;
        obj = null;
        String jalveNorId = null;
        switch (kind) {
            case 0:
                // Bounds of the visible map region, or null while the view is not ready
                if (lordeVioMainFragment.isViewReady()) {
                    XYVisibleRegion xYCameraPosition = lordeVioMainFragment.getBinding().mapView.getXYMapView().getVisibleRegion();
                    // A null visible region gives null bounds, so callers get null both before the
                    // view is ready and when the map reports no region.
                    if (xYCameraPosition == null) {
                        bounds = null;
                    } else {
                        bounds = xYCameraPosition.getBounds();
                    }
                    obj = bounds;
                }
                return obj;
            default:
                LordeVioMainFragment lordeVioMainFragment2 = lordeVioMainFragment;
                LordeVioSheetCoordinator lordeVioSheetCoordinator = lordeVioMainFragment2.sheetController;
                if (lordeVioSheetCoordinator == null) {
                    lordeVioSheetCoordinator = null;
                }
                // The id is read once for the click event and again for the run itself; both reads
                // go to the same coordinator.
                String trackJalveNorId = lordeVioSheetCoordinator.getCurrentJalveNorId();
                EventTracker f7 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 114730;
                eventBuilder.pageName = "sigma_route_detail";
                eventBuilder.eventName = "sigma_route_detail_sigma_route_run_farpopup_run_click";
                eventBuilder.putAttr("route_id", trackJalveNorId);
                eventBuilder.eventType = EventType.CLICK;
                f7.track(eventBuilder);
                LordeVioSheetCoordinator sheetController2 = lordeVioMainFragment2.sheetController;
                if (sheetController2 == null) {
                    sheetController2 = null;
                }
                jalveNorId = sheetController2.getCurrentJalveNorId();
                AppLog.logDebug("LordeVioMainFragment", "startRun jalveNorId=".concat(jalveNorId));
                // An empty id ends here: the click has been tracked, but no run starts and Unit is
                // returned.
                if (jalveNorId.length() != 0) {
                    LordeVioSheetCoordinator sheetController = lordeVioMainFragment2.sheetController;
                    if (sheetController == null) {
                        sheetController = null;
                    }
                    JalveNorItem currentBook = sheetController.getDetailLordeVio();
                    // Without a detail book only a warning is logged, and JoinAccumulator.helper
                    // keeps whatever value it held before.
                    if (currentBook == null) {
                        AppLog.logWarn("LordeVioMainFragment", "startRun: 找不到路书 id=".concat(jalveNorId));
                    } else {
                        // The book is stored in the static JoinAccumulator.helper before the
                        // launch, so the value is already set when LordeVioStartRunCoroutine is
                        // created.
                        JoinAccumulator.helper = currentBook;
                        // The coroutine runs in the fragment's LifecycleCoroutineScope, so it is
                        // cancelled when the fragment's lifecycle is destroyed.
                        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(lordeVioMainFragment2);
                        // The id and fragment are copied into final locals so the coroutine lambda
                        // can capture them.
                        final String startId = jalveNorId;
                        final LordeVioMainFragment startFragment = lordeVioMainFragment2;
                        CoroutineLauncher.launch(lifecycleScope, null, null, (scope, continuation) -> LordeVioStartRunCoroutineKt.LordeVioStartRunCoroutine(startId, startFragment, continuation), 3);
                    }
                }
                // Unit is returned on every path of this branch, whether or not a run was
                // launched.
                return Unit.INSTANCE;
        }
    }
}
