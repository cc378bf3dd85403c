package dao;

import androidx.room.RoomDatabase;

/** The RouteDao of RouteDatabase_Impl, bound to the database that creates it. */
public final class RouteDaoImpl implements RouteDao {
    private final RoomDatabase database;

    public RouteDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
