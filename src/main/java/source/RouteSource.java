/*
 * Base type for anything that can supply a route item on demand.
 */
package source;

import com.therouter.router.RouteItem;

public abstract class RouteSource {
    public abstract RouteItem getRouteItem();
}
