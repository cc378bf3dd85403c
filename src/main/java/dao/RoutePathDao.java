package dao;

/**
 * Access to the `route_paths` table of RouteDatabase. The app runs no query on it yet, so the interface
 * declares none; RouteDatabase hands out the one instance through routePathDao().
 */
public interface RoutePathDao {
}
