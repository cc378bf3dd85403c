/*
 * Declares the Room database for routes and route paths and gives out one shared instance of it.
 * Callers use provider.getDatabase, and the DAO accessors are implemented by RouteDatabase_Impl.
 */
package com.sellafen.slytherin.biz_common.routecalculator.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.RouteDao;
import dao.RoutePathDao;

public abstract class RouteDatabase extends RoomDatabase {

    public final static RouteDatabaseProvider provider = new RouteDatabaseProvider();

    public static volatile RouteDatabase instance;

    public abstract RouteDao routeDao();

    public abstract RoutePathDao routePathDao();

    /**
     * 单例数据库的提供者
     */
    public static final class RouteDatabaseProvider {
        public final RouteDatabase getDatabase(Context context) {
            // 单例模式
            if (instance == null) {
                // Double-checked locking on the provider: only the first caller that finds
                // instance null builds the database, and later callers read the volatile field
                // without locking.
                synchronized (this) {
                    if (instance == null) {
                        // The application context keeps the singleton from holding an Activity,
                        // and the file name fixes which on-disk database is opened.
                        instance = Room.databaseBuilder(
                                context.getApplicationContext(),
                                RouteDatabase.class, "route_database_v2"
                        ).build();
                    }
                }
            }
            return instance;
        }
    }
}
