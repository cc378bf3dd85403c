/*
 * Global route table. addRoute strips one trailing slash, so "/home/" is stored as "/home". It
 * logs the key, stores the item in the shared RoutePatternMap, replacing any item under the same
 * key, and then registers it with TheRouter. addRoute is synchronized, but the map is a plain
 * HashMap read without locking.
 */
package app.router;

import kotlin.text.StringsKt;

import com.google.gson.Gson;
import com.therouter.router.RouteItem;

import app.log.AppLog;

public final class RouteRegistry {

    public static final RoutePatternMap<RouteItem> routes =  new RoutePatternMap<>();
    public static volatile boolean initialized;

    public static final Gson gson = new Gson();
    public static final synchronized void addRoute(final RouteItem routeItem) {
        String key = routeItem.getPath();
        // strip a trailing "/"
        if (StringsKt.endsWith(key, "/", false)) {
            key = key.substring(0, key.length() - 1);
        }
        AppLog.logDebug("addRouteItem", "add " + key);
        routes.put(key, routeItem);
        // The served TheRouter's own table, the one its Navigator reads.
        com.therouter.router.RouteMapKt.addRouteItem(routeItem);
    }

}
