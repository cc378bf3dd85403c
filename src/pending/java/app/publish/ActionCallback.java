package app.publish;

import app.permission2.JoinAccumulator;
import app.router.RouteRequest;
import j80.n;
import app.func.a_2;

public final class ActionCallback extends JoinAccumulator {
    public final a_2<n> callback;

    public ActionCallback(a_2<n> callback) {
        this.callback = callback;
    }

    /**
     * Runs the callback whatever the request holds. A null callback is allowed and skipped.
     */
    @Override
    public final void onResult(RouteRequest routeRequest) {
        a_2<n> callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
