/*
 * Defines the Room database for one table, `xy_dsl_templates`, which holds one row per template
 * name. `templateDao()` creates the single DAO lazily. `createOpenHelper` wraps a `RoomOpenHelper`
 * delegate that creates, drops and validates the version-2 schema and records its identity hash.
 * The database is opened lazily when first used, and `onOpen` then stores the connection and
 * starts the invalidation tracker that `createInvalidationTracker` set up for that one table.
 * `clearAllTables` empties the table and then compacts the file.
 */
package com.lorvodex.android.sellavel.template;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.template.TemplateDao;
import app.template.TemplateDaoImpl;

public final class TemplateDatabase_Impl extends TemplateDatabase {
  /**
   * Stays null until the first `templateDao()` call. It is volatile so the unlocked read in
   * `templateDao()` sees a fully built instance.
   */
  public volatile TemplateDaoImpl templateDao;

  @Override
  public TemplateDao templateDao() {
    // Fast path with no lock once the DAO exists.
    if (templateDao != null) {
      return templateDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check build only
        // one DAO.
        if(templateDao == null) {
          templateDao = new TemplateDaoImpl(this);
        }
        return templateDao;
      }
    }
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. `RoomOpenHelper` compares the first hash passed below with the
    // row that `createAllTables` writes into `room_master_table` to detect a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `name` is the primary key, so each template name can appear only once. An insert that
        // omits `file_type` gets 'zip'.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `xy_dsl_templates` (`name` TEXT NOT NULL, `url` TEXT NOT NULL, `md5` TEXT NOT NULL, `version` TEXT NOT NULL, `local_path` TEXT NOT NULL, `android_min_version_code` TEXT NOT NULL, `file_type` TEXT NOT NULL DEFAULT 'zip', PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // `INSERT OR REPLACE` on fixed id 42 keeps exactly one identity row, even if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67f7a7a50140edb08449ae90e1707dd1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `xy_dsl_templates`");
        // Registered callbacks learn that all data was dropped by a destructive migration, after
        // the table is gone.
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
        // The connection is stored before the invalidation tracker is initialised on it, so the
        // tracker and later queries use this open database.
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
        // Removes full-text-search sync triggers before any migration runs, so a migration does
        // not fire stale triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsxyDslTemplates = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, type, not-null flag, primary-key position (1 only for `name`)
        // and default value.
        _columnsxyDslTemplates.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsxyDslTemplates.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsxyDslTemplates.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsxyDslTemplates.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsxyDslTemplates.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsxyDslTemplates.put("android_min_version_code", new TableInfo.Column("android_min_version_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is the SQL literal with its quotes, matching the DDL text exactly. Without
        // the quotes the comparison below would fail.
        _columnsxyDslTemplates.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, "'zip'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysxyDslTemplates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesxyDslTemplates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoxyDslTemplates = new TableInfo("xy_dsl_templates", _columnsxyDslTemplates, _foreignKeysxyDslTemplates, _indicesxyDslTemplates);
        final TableInfo _existingxyDslTemplates = TableInfo.read(_db, "xy_dsl_templates");
        // Any difference in columns, keys or indices yields an invalid result whose message shows
        // the expected and found schemas, and opening the database then fails.
        if (! _infoxyDslTemplates.equals(_existingxyDslTemplates)) {
          return new RoomOpenHelper.ValidationResult(false, "xy_dsl_templates(com.lorvodex.android.sellavel.template.TemplateEntity).\n"
                  + " Expected:\n" + _infoxyDslTemplates + "\n"
                  + " Found:\n" + _existingxyDslTemplates);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "67f7a7a50140edb08449ae90e1707dd1", "5bea3cf44a07ff4750e4475a8f7c470f");
    // The open helper uses the configured database name and routes create, upgrade and open events
    // to the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and `VACUUM` block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `xy_dsl_templates`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint and `VACUUM` run even when the delete fails, to reclaim file space.
      // `VACUUM` cannot run inside a transaction, so it is skipped when a caller still holds an
      // outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `xy_dsl_templates` is observed. There are no FTS shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "xy_dsl_templates");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO declares no type converters, so its list is empty.
    _typeConvertersMap.put(TemplateDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migration specs and no auto-migrations exist, so schema changes rely on manual or
    // destructive migration.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }
}
