package app.bridge8;

import android.content.Context;
import android.os.Bundle;

import app.router.RouteRequest;

public abstract class BaseBridgeHandler {
    public Bundle bridgeHandlerExtras = new Bundle();
    /**
     * By default this returns false and handles nothing. Subclasses override it.
     */
    public boolean handleRequest(Context context, RouteRequest request) {
        return false;
    }
}
