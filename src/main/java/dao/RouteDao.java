package dao;

/**
 * Access to the `routes` table of RouteDatabase. The app runs no query on it yet, so the interface
 * declares none; RouteDatabase hands out the one instance through routeDao().
 */
public interface RouteDao {
}
