package app.bridge8;

import android.content.Context;
import android.os.Bundle;

import com.therouter.router.Navigator;

public abstract class BaseBridgeHandler {
    public Bundle bridgeHandlerExtras = new Bundle();
    /**
     * By default this returns false and handles nothing. Subclasses override it.
     */
    public boolean handleRequest(Context context, Navigator request) {
        return false;
    }
}
