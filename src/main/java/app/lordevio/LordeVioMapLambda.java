/*
 * Supplies two map callbacks as a Kotlin Function0 chosen by kind. Kind 0 returns the fragment's
 * map view, or null before the view is ready. Every other kind asks the map delegate's common
 * manager to show the dialog for the ROUTE_BOOK_START_RUN scene, handing it a DeferredAction built
 * from the delegate, and returns Unit.
 */
package app.lordevio;

import app.camera.DeferredAction;
import app.camera.LordeVioMapDelegate;
import app.download5.LocationScene;

import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;
import com.lorvodex.redmap.SigmaMapView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class LordeVioMapLambda implements Function0 {
    public final int kind;
    public final LordeVioMainFragment fragment;

    public LordeVioMapLambda(LordeVioMainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Object obj;
        int kind = this.kind;
        LordeVioMainFragment lordeVioMainFragment = this.fragment;
        obj = null;
        switch (kind) {
            case 0:
                // Map view, or null while the fragment view is not ready
                if (lordeVioMainFragment.isViewReady()) {
                    SigmaMapView mapView = lordeVioMainFragment.getBinding().mapView;
                    obj = mapView;
                }
                return obj;
            default:
                LordeVioMapDelegate delegate = lordeVioMainFragment.mapDelegate;
                if (delegate == null) {
                    delegate = null;
                }
                // The dialog is requested through the delegate's own map view, not through the
                // fragment binding.
                delegate.mapView.getMapCommonManager().showDialog(LocationScene.ROUTE_BOOK_START_RUN, new DeferredAction(true, delegate, null));
                return Unit.INSTANCE;
        }
    }
}
