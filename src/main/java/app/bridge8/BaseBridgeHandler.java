/*
 * Base for route action interceptors that decline every request by default. handle forwards to
 * handleRequest, which subclasses override, and its boolean reports whether the action was taken.
 */
package app.bridge8;

import android.content.Context;
import android.os.Bundle;

import com.therouter.router.Navigator;
import com.therouter.router.action.interceptor.ActionInterceptor;

public abstract class BaseBridgeHandler extends ActionInterceptor {
    public Bundle bridgeHandlerExtras = new Bundle();
    public boolean handleRequest(Context context, Navigator request) {
        return false;
    }

    // TheRouter's action dispatch calls handle(): the route's handler answers it.
    @Override
    public boolean handle(Context context, Navigator navigator) {
        return handleRequest(context, navigator);
    }
}
