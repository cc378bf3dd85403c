/*
 * Defines the SQLite schema of a Room database with a sessions table and two child tables keyed to
 * it by session_id, and connects that schema to Room. createOpenHelper gives Room a callback that
 * creates, drops, opens and validates the three tables. createInvalidationTracker names the same
 * tables so change notifications cover them. clearAllTables empties all three in one transaction
 * and then compacts the file. torveVioDao builds one DAO bound to this database on first use and
 * returns that same instance afterwards.
 */
package com.sellafen.slytherin.database.torvevio;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import torvevio.dao.TorveVioDao;
import torvevio.dao.TorveVioDaoImpl;

/**
 * Schema version 3 is passed to the delegate below; the table names in the create SQL, the
 * validation and the invalidation tracker must all agree.
 */
public final class TorveVioDatabase_Impl extends TorveVioDatabase {
  /**
   * Cached DAO, written only under the lock in torveVioDao; volatile so a thread reading it
   * outside the lock sees a fully constructed object.
   */
  public volatile TorveVioDaoImpl _torveVioDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper uses version 3 to decide whether to create tables or run a migration path,
    // and on open it compares the identity hash passed after the delegate with the one stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // session_id is the text primary key every child row points at; the metric columns carry
        // DEFAULT 0, which onValidateSchema expects as the text "0", so a default changed in one
        // place must be changed in both.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sport_sessions` (`session_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `title` TEXT, `content` TEXT, `emoji_unicode` TEXT, `emoji_text` TEXT, `note_id` TEXT, `shoe_id` TEXT, `shoe_name` TEXT, `shoe_brand` TEXT, `is_ended` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `distance` INTEGER NOT NULL DEFAULT 0, `display_distance` INTEGER NOT NULL DEFAULT 0, `marathon_distance` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT 0, `calories` INTEGER NOT NULL DEFAULT 0, `avg_speed` INTEGER NOT NULL DEFAULT 0, `avg_step_frequency` INTEGER NOT NULL DEFAULT 0, `total_ascent` INTEGER NOT NULL DEFAULT 0, `avg_heart_rate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`session_id`))");
        // AUTOINCREMENT keeps ids from being reused after deletes; ON DELETE CASCADE removes a
        // session's track points along with the session, but only because onOpen turns foreign
        // keys on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sport_track_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `section_id` INTEGER NOT NULL, `track_type` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL, `create_time` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `sport_sessions`(`session_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign-key column so lookups and cascaded deletes by session avoid a full
        // scan; its name must match the one checked in onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sport_track_points_session_id` ON `sport_track_points` (`session_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sport_note_medias` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `media_uri` TEXT, `media_key` TEXT, `media_type` INTEGER NOT NULL, `order_index` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `sport_sessions`(`session_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sport_note_medias_session_id` ON `sport_note_medias` (`session_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row, and its hash must equal
        // the identity hash passed to RoomOpenHelper below or opening the database fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b5e77f169e920377e964d264bd40a49')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs when no migration path exists for a version change; all rows are lost, and
        // registered callbacks learn of it afterwards through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `sport_sessions`");
        db.execSQL("DROP TABLE IF EXISTS `sport_track_points`");
        db.execSQL("DROP TABLE IF EXISTS `sport_note_medias`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added, hence the guard before each loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Saved first so the database object refers to this connection before the tracker setup
        // and callbacks run.
        mDatabase = db;
        // SQLite leaves foreign-key enforcement off per connection by default, so without this the
        // CASCADE rules would never delete child rows.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before user callbacks run, so writes those
        // callbacks make are already observed.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before any migration alters tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected shape of sport_sessions; each Column takes the name, declared type, NOT NULL
        // flag, position in the primary key (0 for none) and default value, and the capacity 23
        // equals the column count.
        final HashMap<String, TableInfo.Column> _columnsSportSessions = new HashMap<String, TableInfo.Column>(23);
        // Position 1 marks session_id as the only primary-key column.
        _columnsSportSessions.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("emoji_unicode", new TableInfo.Column("emoji_unicode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("emoji_text", new TableInfo.Column("emoji_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("note_id", new TableInfo.Column("note_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("shoe_id", new TableInfo.Column("shoe_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("shoe_name", new TableInfo.Column("shoe_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("shoe_brand", new TableInfo.Column("shoe_brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("is_ended", new TableInfo.Column("is_ended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is compared as the SQL text "0", matching DEFAULT 0 in createAllTables.
        _columnsSportSessions.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("display_distance", new TableInfo.Column("display_distance", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("marathon_distance", new TableInfo.Column("marathon_distance", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("calories", new TableInfo.Column("calories", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("avg_speed", new TableInfo.Column("avg_speed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("avg_step_frequency", new TableInfo.Column("avg_step_frequency", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("total_ascent", new TableInfo.Column("total_ascent", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSportSessions.put("avg_heart_rate", new TableInfo.Column("avg_heart_rate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSportSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSportSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSportSessions = new TableInfo("sport_sessions", _columnsSportSessions, _foreignKeysSportSessions, _indicesSportSessions);
        // Reads the live table's columns, foreign keys and indices from the open file for
        // comparison.
        final TableInfo _existingSportSessions = TableInfo.read(db, "sport_sessions");
        // Any difference, such as a missing column or a changed default, returns a failed result
        // carrying both descriptions, and the later tables are then not checked.
        if (!_infoSportSessions.equals(_existingSportSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "sport_sessions(com.sellafen.slytherin.database.torvevio.entity.TorveVioEntity).\n"
                  + " Expected:\n" + _infoSportSessions + "\n"
                  + " Found:\n" + _existingSportSessions);
        }
        final HashMap<String, TableInfo.Column> _columnsSportTrackPoints = new HashMap<String, TableInfo.Column>(8);
        _columnsSportTrackPoints.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportTrackPoints.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportTrackPoints.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportTrackPoints.put("track_type", new TableInfo.Column("track_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportTrackPoints.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportTrackPoints.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportTrackPoints.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportTrackPoints.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSportTrackPoints = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, ON DELETE action, ON UPDATE action, local columns and
        // parent columns, mirroring the FOREIGN KEY clause in the create SQL.
        _foreignKeysSportTrackPoints.add(new TableInfo.ForeignKey("sport_sessions", "CASCADE", "NO ACTION", Arrays.asList("session_id"), Arrays.asList("session_id")));
        final HashSet<TableInfo.Index> _indicesSportTrackPoints = new HashSet<TableInfo.Index>(1);
        // false means not unique, since many track points share one session.
        _indicesSportTrackPoints.add(new TableInfo.Index("index_sport_track_points_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final TableInfo _infoSportTrackPoints = new TableInfo("sport_track_points", _columnsSportTrackPoints, _foreignKeysSportTrackPoints, _indicesSportTrackPoints);
        final TableInfo _existingSportTrackPoints = TableInfo.read(db, "sport_track_points");
        if (!_infoSportTrackPoints.equals(_existingSportTrackPoints)) {
          return new RoomOpenHelper.ValidationResult(false, "sport_track_points(com.sellafen.slytherin.database.torvevio.entity.SportTrackPointEntity).\n"
                  + " Expected:\n" + _infoSportTrackPoints + "\n"
                  + " Found:\n" + _existingSportTrackPoints);
        }
        final HashMap<String, TableInfo.Column> _columnsSportNoteMedias = new HashMap<String, TableInfo.Column>(7);
        _columnsSportNoteMedias.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportNoteMedias.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportNoteMedias.put("media_uri", new TableInfo.Column("media_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportNoteMedias.put("media_key", new TableInfo.Column("media_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportNoteMedias.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportNoteMedias.put("order_index", new TableInfo.Column("order_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportNoteMedias.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSportNoteMedias = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSportNoteMedias.add(new TableInfo.ForeignKey("sport_sessions", "CASCADE", "NO ACTION", Arrays.asList("session_id"), Arrays.asList("session_id")));
        final HashSet<TableInfo.Index> _indicesSportNoteMedias = new HashSet<TableInfo.Index>(1);
        _indicesSportNoteMedias.add(new TableInfo.Index("index_sport_note_medias_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final TableInfo _infoSportNoteMedias = new TableInfo("sport_note_medias", _columnsSportNoteMedias, _foreignKeysSportNoteMedias, _indicesSportNoteMedias);
        final TableInfo _existingSportNoteMedias = TableInfo.read(db, "sport_note_medias");
        if (!_infoSportNoteMedias.equals(_existingSportNoteMedias)) {
          return new RoomOpenHelper.ValidationResult(false, "sport_note_medias(com.sellafen.slytherin.database.torvevio.entity.SportNoteMediaEntity).\n"
                  + " Expected:\n" + _infoSportNoteMedias + "\n"
                  + " Found:\n" + _existingSportNoteMedias);
        }
        // Reached only when all three tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1b5e77f169e920377e964d264bd40a49", "dbe2b83c26efa2a9b033563854f50249");
    // Built from Room's context and file name; per SupportSQLiteOpenHelper's convention a null
    // name would open an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied by the builder picks the concrete SQLite implementation, and the
    // callback above runs when it opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views; only the three
    // listed tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sport_sessions","sport_track_points","sport_note_medias");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, since the deletes and VACUUM can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // This transaction can nest inside one the caller already opened, which is why the VACUUM
      // step below checks inTransaction.
      super.beginTransaction();
      // Foreign keys are checked at commit, so the order of the deletes does not matter.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `sport_sessions`");
      _db.execSQL("DELETE FROM `sport_track_points`");
      _db.execSQL("DELETE FROM `sport_note_medias`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws; if setTransactionSuccessful was not reached, the deletes
      // are rolled back.
      super.endTransaction();
      // Moves write-ahead log pages into the main file so the VACUUM that follows can reclaim the
      // freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this call was nested in an outer
      // transaction the file is left uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> typeConvertersMap) {
    // No automatic migrations are declared for this schema.
    return new ArrayList<Migration>();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because there are no automatic migrations needing a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, recorded as an empty list for it.
    _typeConvertersMap.put(TorveVioDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final TorveVioDao torveVioDao() {
    // Fast path without locking once the DAO exists.
    if (_torveVioDao != null) {
      return _torveVioDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both passed the first check still
        // create only one instance.
        if(_torveVioDao == null) {
          _torveVioDao = new TorveVioDaoImpl(this);
        }
        return _torveVioDao;
      }
    }
  }
}
