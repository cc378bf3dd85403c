/*
 * Builds and opens the SQLite database behind PostSessionDatabase through Room. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops, validates and opens the single
 * post_sessions table, and its open callback stores the connection and starts invalidation
 * tracking. createInvalidationTracker watches post_sessions so that observers of queries over it
 * hear of changes. getSessionDao builds one PostSessionDaoImpl lazily and shares it across
 * threads, and clearAllTables empties the table off the main thread and then compacts the file.
 */
package com.ixrara.slytherin.biz_post.storage;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.post.session.PostSessionDao;
import app.post.session.PostSessionDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room implementation of PostSessionDatabase: one table, post_sessions, keyed by the session id.
 * Room.databaseBuilder finds this class by the database's name plus "_Impl".
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostSessionDatabase_Impl extends PostSessionDatabase {
  // Written only under the lock in getSessionDao; volatile so that a thread reading it outside the
  // lock sees a fully built DAO.
  public volatile PostSessionDaoImpl _postSessionDao;

  @Override
  @NonNull
  public final SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1 goes to the delegate, and the two strings after it are the identity hash
    // and the legacy hash that RoomOpenHelper compares with the file's stored hash on open, to
    // tell whether the file was made for this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id is the primary key, so inserting a second row with the same id conflicts with the
        // first instead of adding a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `post_sessions` (`id` TEXT NOT NULL, `postDataJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here must equal the first hash passed to RoomOpenHelper, or a later open
        // takes this file for a different schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b4c7d5f446f5c2e1255acce13e78500')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only post_sessions is dropped, and the registered callbacks hear of the destructive
        // migration after the drop.
        db.execSQL("DROP TABLE IF EXISTS `post_sessions`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is set first so the RoomDatabase has it before the invalidation tracker
        // and the registered callbacks run.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // This schema has no FTS tables, so the call finds no sync triggers to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The expected shape: id is at primary-key position 1 and postDataJson is not part of the
        // key (0), both TEXT NOT NULL with no default, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsPostSessions = new HashMap<String, TableInfo.Column>(2);
        _columnsPostSessions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostSessions.put("postDataJson", new TableInfo.Column("postDataJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostSessions = new TableInfo("post_sessions", _columnsPostSessions, _foreignKeysPostSessions, _indicesPostSessions);
        final TableInfo _existingPostSessions = TableInfo.read(db, "post_sessions");
        // Any difference, such as a missing column or an extra index, fails validation with both
        // shapes in the message, and Room then refuses to open the database.
        if (!_infoPostSessions.equals(_existingPostSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "post_sessions(app.post.session.PostSessionEntity).\n"
                  + " Expected:\n" + _infoPostSessions + "\n"
                  + " Found:\n" + _existingPostSessions);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b4c7d5f446f5c2e1255acce13e78500", "78f41036e6fab736d09693e408ca56e2");
    // The file name comes from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only post_sessions is observed; there are no FTS shadow tables and no views to map to their
    // tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "post_sessions");
  }

  @Override
  public void clearAllTables() {
    // Clearing does disk work, so calling it on the main thread fails here.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside Room's transaction so that the invalidation tracker learns of the
      // change to post_sessions when the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `post_sessions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the log back into the main
      // file; VACUUM then shrinks the file, but only when no outer transaction is still open,
      // because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, and the empty list records that explicitly.
    _typeConvertersMap.put(PostSessionDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public final List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  // Double-checked locking: the unlocked read serves the common case, and the second check under
  // the lock stops two threads from each building a DAO.
  @Override
  public PostSessionDao getSessionDao() {
    if (_postSessionDao != null) {
      return _postSessionDao;
    }
    synchronized (this) {
      if (_postSessionDao == null) {
        _postSessionDao = new PostSessionDaoImpl(this);
      }
      return _postSessionDao;
    }
  }
}
