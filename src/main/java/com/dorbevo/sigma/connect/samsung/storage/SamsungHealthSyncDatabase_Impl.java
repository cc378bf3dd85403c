/*
 * Implements a Room database at schema version 1 with two tables: a queue of pending uploads keyed
 * by queueKey, and upload receipts keyed by userId plus recordKey. createOpenHelper supplies the
 * callbacks that create, drop, open and validate the schema, and Room invokes them as the file is
 * opened. createInvalidationTracker registers both tables for change tracking. clearAllTables
 * empties them, and syncDao hands out one shared DAO created on first use.
 */
package com.dorbevo.sigma.connect.samsung.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.room.SamsungUploadDao;
import app.room.UploadQueueDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SamsungHealthSyncDatabase_Impl extends SamsungHealthSyncDatabase {
  /**
   * Created lazily by syncDao; volatile so a thread that sees it non-null also sees a fully
   * constructed DAO.
   */
  public volatile UploadQueueDaoImpl _uploadQueueDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(
      final DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version Room compares with the version stored in the
    // file when choosing to create, migrate or simply open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Nullability here must match onValidateSchema: in this table only lastError may be null,
        // and the queueKey primary key allows one row per key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `samsung_pending_uploads` (`queueKey` TEXT NOT NULL, `userId` TEXT NOT NULL, `queueType` TEXT NOT NULL, `recordKey` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `lastError` TEXT, PRIMARY KEY(`queueKey`))");
        // Both indexes lead with userId, so filters on user plus queue type or creation time can
        // use them; onValidateSchema expects exactly these names and column lists.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_samsung_pending_uploads_userId_queueType` ON `samsung_pending_uploads` (`userId`, `queueType`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_samsung_pending_uploads_userId_createdAt` ON `samsung_pending_uploads` (`userId`, `createdAt`)");
        // The composite primary key allows one receipt per user and record key, so a second row
        // for the same pair conflicts with the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `samsung_run_upload_receipts` (`userId` TEXT NOT NULL, `recordKey` TEXT NOT NULL, `payloadHash` TEXT NOT NULL, `hashVersion` INTEGER NOT NULL, `confirmedAt` INTEGER NOT NULL, `noteId` TEXT, PRIMARY KEY(`userId`, `recordKey`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the same identity hash that RoomOpenHelper is given below, so a later open can
        // tell whether the file's schema still matches this code.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '492ceb6bc5317d9b9adde3615b2fc417')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops both tables without keeping their data, then tells each registered callback that a
        // destructive migration happened.
        db.execSQL("DROP TABLE IF EXISTS `samsung_pending_uploads`");
        db.execSQL("DROP TABLE IF EXISTS `samsung_run_upload_receipts`");
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set and the invalidation tracker initialised before user callbacks run, so
        // callbacks that query or observe the database find it ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file; the Column arguments are name, type, notNull and primary-key position,
        // where 0 means not part of the key.
        final HashMap<String, TableInfo.Column> _columnsSamsungPendingUploads = new HashMap<String, TableInfo.Column>(8);
        _columnsSamsungPendingUploads.put("queueKey", new TableInfo.Column("queueKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungPendingUploads.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungPendingUploads.put("queueType", new TableInfo.Column("queueType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungPendingUploads.put("recordKey", new TableInfo.Column("recordKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungPendingUploads.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungPendingUploads.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungPendingUploads.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungPendingUploads.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSamsungPendingUploads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSamsungPendingUploads = new HashSet<TableInfo.Index>(2);
        _indicesSamsungPendingUploads.add(new TableInfo.Index("index_samsung_pending_uploads_userId_queueType", false, Arrays.asList("userId", "queueType"), Arrays.asList("ASC", "ASC")));
        _indicesSamsungPendingUploads.add(new TableInfo.Index("index_samsung_pending_uploads_userId_createdAt", false, Arrays.asList("userId", "createdAt"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSamsungPendingUploads = new TableInfo("samsung_pending_uploads", _columnsSamsungPendingUploads, _foreignKeysSamsungPendingUploads, _indicesSamsungPendingUploads);
        final TableInfo _existingSamsungPendingUploads = TableInfo.read(db, "samsung_pending_uploads");
        // The first table that differs ends validation, and the result carries both the expected
        // and the found descriptions so the mismatch can be read from the error.
        if (!_infoSamsungPendingUploads.equals(_existingSamsungPendingUploads)) {
          return new RoomOpenHelper.ValidationResult(false, "samsung_pending_uploads(com.dorbevo.sigma.connect.samsung.storage.SamsungPendingUploadEntity).\n"
                  + " Expected:\n" + _infoSamsungPendingUploads + "\n"
                  + " Found:\n" + _existingSamsungPendingUploads);
        }
        final HashMap<String, TableInfo.Column> _columnsSamsungRunUploadReceipts = new HashMap<String, TableInfo.Column>(6);
        // Positions 1 and 2 give the composite key order, userId then recordKey, matching the
        // PRIMARY KEY clause in createAllTables.
        _columnsSamsungRunUploadReceipts.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungRunUploadReceipts.put("recordKey", new TableInfo.Column("recordKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungRunUploadReceipts.put("payloadHash", new TableInfo.Column("payloadHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungRunUploadReceipts.put("hashVersion", new TableInfo.Column("hashVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungRunUploadReceipts.put("confirmedAt", new TableInfo.Column("confirmedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSamsungRunUploadReceipts.put("noteId", new TableInfo.Column("noteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSamsungRunUploadReceipts = new HashSet<TableInfo.ForeignKey>(0);
        // This table declares no secondary indexes, so an empty set is expected.
        final HashSet<TableInfo.Index> _indicesSamsungRunUploadReceipts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSamsungRunUploadReceipts = new TableInfo("samsung_run_upload_receipts", _columnsSamsungRunUploadReceipts, _foreignKeysSamsungRunUploadReceipts, _indicesSamsungRunUploadReceipts);
        final TableInfo _existingSamsungRunUploadReceipts = TableInfo.read(db, "samsung_run_upload_receipts");
        if (!_infoSamsungRunUploadReceipts.equals(_existingSamsungRunUploadReceipts)) {
          return new RoomOpenHelper.ValidationResult(false, "samsung_run_upload_receipts(com.dorbevo.sigma.connect.samsung.storage.SamsungRunUploadReceiptEntity).\n"
                  + " Expected:\n" + _infoSamsungRunUploadReceipts + "\n"
                  + " Found:\n" + _existingSamsungRunUploadReceipts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "492ceb6bc5317d9b9adde3615b2fc417", "bf93b4a0b1264e5512b4bdb10c2fe519");
    // The helper opens the database named in the Room configuration, with the callback above
    // driving creation, migration and opening.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are tracked with no shadow or view tables, so writes to either notify observers
    // of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "samsung_pending_uploads",
        "samsung_run_upload_receipts");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM all run
    // synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if one fails,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `samsung_pending_uploads`");
      _db.execSQL("DELETE FROM `samsung_run_upload_receipts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves pending changes into the main file
      // before VACUUM rebuilds it to reclaim freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction, so it is skipped while an outer
      // transaction is still active on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the DAO with an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(SamsungUploadDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so this and getAutoMigrations
    // return empty collections.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public final SamsungUploadDao syncDao() {
    // Fast path without locking once the DAO exists; the synchronized block rechecks, so
    // concurrent first callers still create a single instance that all share.
    if (_uploadQueueDao != null) {
      return _uploadQueueDao;
    } else {
      synchronized(this) {
        if(_uploadQueueDao == null) {
          _uploadQueueDao = new UploadQueueDaoImpl(this);
        }
        return _uploadQueueDao;
      }
    }
  }
}
