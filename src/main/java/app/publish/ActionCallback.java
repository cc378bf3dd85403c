/*
 * Adapts an optional no-argument callback to the router's result hook: onResult ignores the
 * Navigator it receives and runs the callback only if one was given.
 */
package app.publish;

import app.permission2.JoinAccumulator;
import com.therouter.router.Navigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionCallback extends JoinAccumulator {
    public final Function0<Unit> callback;

    public ActionCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Navigator routeRequest) {
        Function0<Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
