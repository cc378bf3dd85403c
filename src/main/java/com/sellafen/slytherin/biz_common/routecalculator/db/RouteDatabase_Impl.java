/*
 * Concrete Room database behind RouteDatabase: it creates, validates and tracks the routes and
 * route_paths tables and hands out one DAO object of each kind. Room calls createOpenHelper when
 * the database is first opened. Its delegate builds the tables on a fresh file, checks the live
 * schema against the expected columns on later opens, and drops the tables on a destructive
 * migration, forwarding each event to any registered callbacks. createInvalidationTracker lists
 * the two tables whose changes observers can follow, and clearAllTables empties both in one
 * transaction.
 */
package com.sellafen.slytherin.biz_common.routecalculator.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.RouteDao;
import dao.RouteDaoImpl;
import dao.RoutePathDao;
import dao.RoutePathDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room 生成的 RouteDatabase 实现
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RouteDatabase_Impl extends RouteDatabase {
  // Created on first request by routeDao(); volatile so the unlocked null check sees a fully built
  // object.
  public volatile RouteDaoImpl routeDaoInstance;

  public volatile RoutePathDaoImpl routePathDaoInstance;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first string after the delegate is the same identity string written
    // into room_master_table below, so RoomOpenHelper can tell whether the stored schema matches
    // this one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only public_transit_info may be NULL; onValidateSchema expects exactly these column
        // names, types and nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `routes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `distance` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `travel_type` INTEGER NOT NULL, `origin_poi_id` TEXT NOT NULL, `destination_poi_id` TEXT NOT NULL, `public_transit_info` TEXT, `update_time` INTEGER NOT NULL)");
        // routeId is a plain integer column with no foreign key or index, so nothing at the
        // database level ties a path to an existing route.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_paths` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeId` INTEGER NOT NULL, `path` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity in a single fixed row, replaced rather than duplicated when
        // this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '413b09c8dd6ed19a41db3694b9b8db27')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `routes`");
        _db.execSQL("DROP TABLE IF EXISTS `route_paths`");
        // Callbacks are notified after both tables are gone, so they see the emptied schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database first, so the tracker setup and the user onOpen callbacks run
        // against the instance Room now holds.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration runs; no FTS tables are created here, so
        // there are none of them to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of routes. In each Column the third argument is the NOT NULL
        // flag and the fourth is the primary-key position: 1 for id and 0 elsewhere.
        final HashMap<String, TableInfo.Column> _columnsRoutes = new HashMap<String, TableInfo.Column>(8);
        _columnsRoutes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRoutes.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, 1));
        _columnsRoutes.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsRoutes.put("travel_type", new TableInfo.Column("travel_type", "INTEGER", true, 0, null, 1));
        _columnsRoutes.put("origin_poi_id", new TableInfo.Column("origin_poi_id", "TEXT", true, 0, null, 1));
        _columnsRoutes.put("destination_poi_id", new TableInfo.Column("destination_poi_id", "TEXT", true, 0, null, 1));
        _columnsRoutes.put("public_transit_info", new TableInfo.Column("public_transit_info", "TEXT", false, 0, null, 1));
        _columnsRoutes.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoutes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoutes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoutes = new TableInfo("routes", _columnsRoutes, _foreignKeysRoutes, _indicesRoutes);
        // Reads the actual columns, foreign keys and indices from SQLite; any difference in name,
        // type, nullability or key makes equals fail.
        final TableInfo _existingRoutes = TableInfo.read(_db, "routes");
        if (! _infoRoutes.equals(_existingRoutes)) {
          // A failed result carries both descriptions so the mismatch can be diagnosed;
          // route_paths is not checked in that case.
          return new RoomOpenHelper.ValidationResult(false, "routes(com.sellafen.slytherin.biz_common.routecalculator.db.RouteDB).\n"
                  + " Expected:\n" + _infoRoutes + "\n"
                  + " Found:\n" + _existingRoutes);
        }
        final HashMap<String, TableInfo.Column> _columnsRoutePaths = new HashMap<String, TableInfo.Column>(3);
        _columnsRoutePaths.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRoutePaths.put("routeId", new TableInfo.Column("routeId", "INTEGER", true, 0, null, 1));
        _columnsRoutePaths.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoutePaths = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoutePaths = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoutePaths = new TableInfo("route_paths", _columnsRoutePaths, _foreignKeysRoutePaths, _indicesRoutePaths);
        final TableInfo _existingRoutePaths = TableInfo.read(_db, "route_paths");
        if (! _infoRoutePaths.equals(_existingRoutePaths)) {
          return new RoomOpenHelper.ValidationResult(false, "route_paths(com.sellafen.slytherin.biz_common.routecalculator.db.RoutePath).\n"
                  + " Expected:\n" + _infoRoutePaths + "\n"
                  + " Found:\n" + _existingRoutePaths);
        }
        // Reached only when both tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "413b09c8dd6ed19a41db3694b9b8db27", "9b60cfb122d371c23d760bf80e44e89b");
    // Uses the database name from the configuration, which RouteDatabase's builder sets to
    // route_database_v2.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration creates the helper; the callback above runs when the
    // underlying file is opened, created or upgraded.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, and only routes and route_paths are observed for change
    // notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "routes","route_paths");
  }

  @Override
  public void clearAllTables() {
    // RouteDatabase's builder does not allow main-thread queries, so calling this on the main
    // thread fails before any disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both tables are emptied in one transaction, so a failure in either DELETE rolls back both.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `routes`");
      _db.execSQL("DELETE FROM `route_paths`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even after a failed delete. Checkpointing the write-ahead log and then
      // vacuuming returns freed pages to the file system, and VACUUM cannot run inside a
      // transaction, hence the inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO needs any type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RouteDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RoutePathDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this method and getAutoMigrations both return empty
    // collections.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public final RouteDao routeDao() {
    // Double-checked lazy creation: the fast path avoids locking, and the second check under the
    // lock keeps two threads from each creating an implementation.
    if (routeDaoInstance != null) {
      return routeDaoInstance;
    } else {
      synchronized(this) {
        if(routeDaoInstance == null) {
          routeDaoInstance = new RouteDaoImpl(this);
        }
        return routeDaoInstance;
      }
    }
  }

  @Override
  public final RoutePathDao routePathDao() {
    // Same double-checked pattern as routeDao(), locking on the same database object.
    if (routePathDaoInstance != null) {
      return routePathDaoInstance;
    } else {
      synchronized(this) {
        if(routePathDaoInstance == null) {
          routePathDaoInstance = new RoutePathDaoImpl(this);
        }
        return routePathDaoInstance;
      }
    }
  }
}
