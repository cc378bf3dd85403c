package dao;

import androidx.room.RoomDatabase;

/** The RoutePathDao of RouteDatabase_Impl, bound to the database that creates it. */
public final class RoutePathDaoImpl implements RoutePathDao {
    private final RoomDatabase database;

    public RoutePathDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
