package app.sharekey;

import app.permission2.JoinAccumulator;
import com.therouter.router.Navigator;

/**
 * Logs the outcome of a jalvenor route. The request is not inspected.
 */
public final class JalvenorNavigationCallback extends JoinAccumulator {

    @Override
    public final void reset() {
        ShareKeyLogger logger = ShareKeyLogger.INSTANCE;
        ShareKeyLogger.logNavigationResult(NavigationStage.ARRIVED);
    }

    @Override
    public final void onResult(Navigator request) {
        ShareKeyLogger logger = ShareKeyLogger.INSTANCE;
        ShareKeyLogger.logNavigationResult(NavigationStage.ROUTE_NOT_FOUND);
    }
}
