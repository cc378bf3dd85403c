/*
 * Defines, creates, checks and opens a six-table SQLite store for run-recovery state through Room.
 * There is one session table keyed by client_session_id. Four child tables (GPS batches, command
 * receipts, cadence samples, cadence batches) cascade-delete with their session, while accepted
 * points are keyed by session but carry no foreign key. Room's open helper drives the lifecycle
 * through the delegate: createAllTables on first creation, dropAllTables on destructive migration,
 * onValidateSchema to compare each table's live shape with the expected shape, and onOpen to turn
 * on foreign keys and start change tracking. Queries go through a single lazily built DAO bound to
 * this database.
 */
package com.dorbevo.sigma.run.recovery.persistence;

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

import run.recovery.store.RunRecoveryDao;
import run.recovery.store.RunRecoveryDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Supplies the Room hooks for RunRecoveryDatabase: the schema SQL, schema validation, the
 * invalidation tracker's table list, table clearing and the DAO instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RunRecoveryDatabase_Impl extends RunRecoveryDatabase {
  // Holds the one DAO instance once built. It is volatile so a thread that reads it without taking
  // the lock sees a fully constructed object.
  public volatile RunRecoveryDaoImpl _dao;

  // Builds the SQLite open helper: a RoomOpenHelper wrapping the delegate below is used as the
  // callback, and the factory from the configuration creates the actual helper.
  @Override
  @NonNull
  public final SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 passed to the delegate is the schema version it reports. When the database file is at
    // a different version, Room looks for migrations in the configuration, or falls back to
    // dropAllTables then createAllTables if destructive migration is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Session row, one per client_session_id. The DEFAULT clauses apply only when an insert
        // leaves the column out: gps_batch_high_water becomes 0 and gps_delivery_mode becomes
        // 'LEGACY'. durable_cadence_through_generation has no NOT NULL, so an explicit null is
        // still accepted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `run_active_session` (`client_session_id` TEXT NOT NULL, `active_slot` TEXT, `account_key_version` INTEGER NOT NULL, `encrypted_account_iv` BLOB NOT NULL, `encrypted_account_ciphertext` BLOB NOT NULL, `track_key_version` INTEGER NOT NULL, `encrypted_track_iv` BLOB NOT NULL, `encrypted_track_ciphertext` BLOB NOT NULL, `state` TEXT NOT NULL, `source_generation` INTEGER NOT NULL, `admitted_sequence` INTEGER NOT NULL, `persisted_sequence` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `distance_meters` REAL NOT NULL, `duration_millis` INTEGER NOT NULL, `active_duration_millis` INTEGER NOT NULL, `calories` REAL NOT NULL, `section_id` INTEGER NOT NULL, `stable_batch_seed` INTEGER NOT NULL, `created_at_millis` INTEGER NOT NULL, `updated_at_millis` INTEGER NOT NULL, `last_location_wall_time_millis` INTEGER, `auto_recoverable` INTEGER NOT NULL, `durability` TEXT NOT NULL, `sport_type` INTEGER NOT NULL, `rollout_authority` TEXT NOT NULL, `pending_command_id` TEXT, `last_command_id` TEXT, `gps_batch_high_water` INTEGER NOT NULL DEFAULT 0, `gps_delivery_mode` TEXT NOT NULL DEFAULT 'LEGACY', `durable_cadence_through_generation` INTEGER DEFAULT 0, PRIMARY KEY(`client_session_id`))");
        // Unique on a nullable column. SQLite lets any number of rows hold NULL in active_slot,
        // but two sessions can never share the same non-null slot value; a second insert with that
        // value fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_run_active_session_active_slot` ON `run_active_session` (`active_slot`)");
        // Accepted points have a three-part key, so inserting the same session, generation and
        // sequence twice conflicts. There is no foreign key here, so deleting a session does not
        // remove its points; they must be deleted separately, as clearAllTables does.
        db.execSQL("CREATE TABLE IF NOT EXISTS `run_accepted_point` (`client_session_id` TEXT NOT NULL, `source_generation` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `event_time_millis` INTEGER NOT NULL, `batch_id` INTEGER, `payload_key_version` INTEGER NOT NULL, `encrypted_payload_iv` BLOB NOT NULL, `encrypted_payload_ciphertext` BLOB NOT NULL, PRIMARY KEY(`client_session_id`, `source_generation`, `sequence`))");
        // Lets lookups by session and batch_id avoid a full scan. batch_id is nullable, so points
        // not yet assigned to a batch are indexed under NULL.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_run_accepted_point_client_session_id_batch_id` ON `run_accepted_point` (`client_session_id`, `batch_id`)");
        // One row per GPS batch per session. first_sequence, last_sequence and item_count describe
        // the range of points it covers. ON DELETE CASCADE removes the batch when its session row
        // is deleted, but only while foreign keys are enabled on the connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS `run_gps_batch` (`client_session_id` TEXT NOT NULL, `batch_id` INTEGER NOT NULL, `source_generation` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `first_sequence` INTEGER NOT NULL, `last_sequence` INTEGER NOT NULL, `item_count` INTEGER NOT NULL, `state` TEXT NOT NULL, `state_version` INTEGER NOT NULL, `attempt_token` TEXT, `attempt_count` INTEGER NOT NULL, `updated_at_millis` INTEGER NOT NULL, `next_attempt_elapsed_millis` INTEGER, `next_attempt_wall_time_millis` INTEGER, PRIMARY KEY(`client_session_id`, `batch_id`), FOREIGN KEY(`client_session_id`) REFERENCES `run_active_session`(`client_session_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_run_gps_batch_client_session_id` ON `run_gps_batch` (`client_session_id`)");
        // The column order (session, state, batch_id) lets a query that filters on session and
        // state read matching batches already ordered by batch_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_run_gps_batch_client_session_id_state_batch_id` ON `run_gps_batch` (`client_session_id`, `state`, `batch_id`)");
        // Receipts are keyed by session plus command_id. The same command id can appear under
        // different sessions but only once within a session, so a repeated insert for one session
        // conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `run_command_receipt` (`client_session_id` TEXT NOT NULL, `command_id` TEXT NOT NULL, `command_type` TEXT NOT NULL, `committed_state` TEXT NOT NULL, `source_generation` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `created_at_millis` INTEGER NOT NULL, PRIMARY KEY(`client_session_id`, `command_id`), FOREIGN KEY(`client_session_id`) REFERENCES `run_active_session`(`client_session_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_run_command_receipt_client_session_id` ON `run_command_receipt` (`client_session_id`)");
        // Same layout as run_accepted_point except that the sequence column is delivery_sequence
        // and there is a cascading foreign key to the session.
        db.execSQL("CREATE TABLE IF NOT EXISTS `run_cadence_sample` (`client_session_id` TEXT NOT NULL, `source_generation` INTEGER NOT NULL, `delivery_sequence` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `event_time_millis` INTEGER NOT NULL, `batch_id` INTEGER, `payload_key_version` INTEGER NOT NULL, `encrypted_payload_iv` BLOB NOT NULL, `encrypted_payload_ciphertext` BLOB NOT NULL, PRIMARY KEY(`client_session_id`, `source_generation`, `delivery_sequence`), FOREIGN KEY(`client_session_id`) REFERENCES `run_active_session`(`client_session_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_run_cadence_sample_client_session_id` ON `run_cadence_sample` (`client_session_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_run_cadence_sample_client_session_id_batch_id` ON `run_cadence_sample` (`client_session_id`, `batch_id`)");
        // Same columns, key, cascade and indices as run_gps_batch, kept in a separate table for
        // cadence data.
        db.execSQL("CREATE TABLE IF NOT EXISTS `run_cadence_batch` (`client_session_id` TEXT NOT NULL, `batch_id` INTEGER NOT NULL, `source_generation` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `first_sequence` INTEGER NOT NULL, `last_sequence` INTEGER NOT NULL, `item_count` INTEGER NOT NULL, `state` TEXT NOT NULL, `state_version` INTEGER NOT NULL, `attempt_token` TEXT, `attempt_count` INTEGER NOT NULL, `updated_at_millis` INTEGER NOT NULL, `next_attempt_elapsed_millis` INTEGER, `next_attempt_wall_time_millis` INTEGER, PRIMARY KEY(`client_session_id`, `batch_id`), FOREIGN KEY(`client_session_id`) REFERENCES `run_active_session`(`client_session_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_run_cadence_batch_client_session_id` ON `run_cadence_batch` (`client_session_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_run_cadence_batch_client_session_id_state_batch_id` ON `run_cadence_batch` (`client_session_id`, `state`, `batch_id`)");
        // Room's bookkeeping table. It is not dropped by dropAllTables, so the INSERT OR REPLACE
        // below overwrites its single row rather than adding another.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that is also passed to RoomOpenHelper when the helper is built.
        // On open, Room compares the two and fails if they differ.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b169d2c71e9974c89d8b0c592993b75')");
      }

      // Runs on destructive migration, before createAllTables rebuilds the schema. Every row in
      // the six tables is lost; room_master_table is left in place.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `run_active_session`");
        db.execSQL("DROP TABLE IF EXISTS `run_accepted_point`");
        db.execSQL("DROP TABLE IF EXISTS `run_gps_batch`");
        db.execSQL("DROP TABLE IF EXISTS `run_command_receipt`");
        db.execSQL("DROP TABLE IF EXISTS `run_cadence_sample`");
        db.execSQL("DROP TABLE IF EXISTS `run_cadence_batch`");
        // Read into a local first; the list can be null, so each notification loop below is
        // guarded.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only when the database file is first created, after the tables exist. It forwards to
      // every registered callback.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on each open. The order matters: the database reference is stored first, then
      // constraints and tracking are set up, and only then are callbacks told, so they run on a
      // connection that already enforces foreign keys.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open connection on the RoomDatabase so later calls made through the base
        // class use it.
        mDatabase = db;
        // SQLite leaves foreign keys off by default for each connection. Without this the ON
        // DELETE CASCADE clauses on the four child tables would do nothing and orphan rows would
        // remain.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection so observers of the six tables listed in
        // createInvalidationTracker are told about writes.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before migrations are applied.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS content-sync triggers so migrations can alter tables freely; none of
        // the six tables here are FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing to do after migrating; Room still validates the schema afterwards.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table's expected columns, foreign keys and indices with what TableInfo.read
      // finds in the file, in a fixed order, and returns at the first mismatch. For example, if a
      // version-2 file's run_active_session lacked gps_delivery_mode, 30 columns would be found
      // against 31 expected and the result would be invalid. Its message would name
      // RunActiveSessionEntity and print both shapes; Room then refuses to use the database.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The capacity 31 matches the number of columns put into the map below.
        final HashMap<String, TableInfo.Column> _columnsRunActiveSession = new HashMap<String, TableInfo.Column>(31);
        // Column arguments are name, type affinity, not-null, primary key position and default.
        // Position 1 means first column of the primary key; 0 means the column is not part of the
        // key.
        _columnsRunActiveSession.put("client_session_id", new TableInfo.Column("client_session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Not-null is false here, matching the CREATE TABLE text, which lets the unique slot index
        // hold several NULLs.
        _columnsRunActiveSession.put("active_slot", new TableInfo.Column("active_slot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("account_key_version", new TableInfo.Column("account_key_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("encrypted_account_iv", new TableInfo.Column("encrypted_account_iv", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("encrypted_account_ciphertext", new TableInfo.Column("encrypted_account_ciphertext", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("track_key_version", new TableInfo.Column("track_key_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("encrypted_track_iv", new TableInfo.Column("encrypted_track_iv", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("encrypted_track_ciphertext", new TableInfo.Column("encrypted_track_ciphertext", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("source_generation", new TableInfo.Column("source_generation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("admitted_sequence", new TableInfo.Column("admitted_sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("persisted_sequence", new TableInfo.Column("persisted_sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("revision", new TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("distance_meters", new TableInfo.Column("distance_meters", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("active_duration_millis", new TableInfo.Column("active_duration_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("calories", new TableInfo.Column("calories", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("stable_batch_seed", new TableInfo.Column("stable_batch_seed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("created_at_millis", new TableInfo.Column("created_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("updated_at_millis", new TableInfo.Column("updated_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("last_location_wall_time_millis", new TableInfo.Column("last_location_wall_time_millis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("auto_recoverable", new TableInfo.Column("auto_recoverable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("durability", new TableInfo.Column("durability", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("sport_type", new TableInfo.Column("sport_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("rollout_authority", new TableInfo.Column("rollout_authority", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("pending_command_id", new TableInfo.Column("pending_command_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunActiveSession.put("last_command_id", new TableInfo.Column("last_command_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default is given as SQL text, so the number 0 is written as the string "0".
        _columnsRunActiveSession.put("gps_batch_high_water", new TableInfo.Column("gps_batch_high_water", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The quotes are part of the default text because the SQL default is the string literal
        // 'LEGACY'.
        _columnsRunActiveSession.put("gps_delivery_mode", new TableInfo.Column("gps_delivery_mode", "TEXT", true, 0, "'LEGACY'", TableInfo.CREATED_FROM_ENTITY));
        // Nullable yet defaulted, in line with the CREATE TABLE text for this column.
        _columnsRunActiveSession.put("durable_cadence_through_generation", new TableInfo.Column("durable_cadence_through_generation", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // Empty because the session table references no other table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRunActiveSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRunActiveSession = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, columns and sort orders; true here marks the one
        // unique index in the schema.
        _indicesRunActiveSession.add(new TableInfo.Index("index_run_active_session_active_slot", true, Arrays.asList("active_slot"), Arrays.asList("ASC")));
        final TableInfo _infoRunActiveSession = new TableInfo("run_active_session", _columnsRunActiveSession, _foreignKeysRunActiveSession, _indicesRunActiveSession);
        // Reads the live column, foreign-key and index lists from the database. A missing table
        // yields empty lists and so fails the comparison below.
        final TableInfo _existingRunActiveSession = TableInfo.read(db, "run_active_session");
        // A mismatch stops validation at once, so later tables are not checked until this one
        // matches.
        if (!_infoRunActiveSession.equals(_existingRunActiveSession)) {
          return new RoomOpenHelper.ValidationResult(false, "run_active_session(com.dorbevo.sigma.run.recovery.persistence.RunActiveSessionEntity).\n"
                  + " Expected:\n" + _infoRunActiveSession + "\n"
                  + " Found:\n" + _existingRunActiveSession);
        }
        // Nine columns, and no foreign keys in the set below, matching the table's CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsRunAcceptedPoint = new HashMap<String, TableInfo.Column>(9);
        _columnsRunAcceptedPoint.put("client_session_id", new TableInfo.Column("client_session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Positions 1, 2 and 3 give the order of the three-part primary key: session, then
        // generation, then sequence.
        _columnsRunAcceptedPoint.put("source_generation", new TableInfo.Column("source_generation", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunAcceptedPoint.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunAcceptedPoint.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunAcceptedPoint.put("event_time_millis", new TableInfo.Column("event_time_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunAcceptedPoint.put("batch_id", new TableInfo.Column("batch_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunAcceptedPoint.put("payload_key_version", new TableInfo.Column("payload_key_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunAcceptedPoint.put("encrypted_payload_iv", new TableInfo.Column("encrypted_payload_iv", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunAcceptedPoint.put("encrypted_payload_ciphertext", new TableInfo.Column("encrypted_payload_ciphertext", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRunAcceptedPoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRunAcceptedPoint = new HashSet<TableInfo.Index>(1);
        // The only index on this table. Without the foreign key, Room has no reason to expect a
        // separate index on client_session_id alone.
        _indicesRunAcceptedPoint.add(new TableInfo.Index("index_run_accepted_point_client_session_id_batch_id", false, Arrays.asList("client_session_id", "batch_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoRunAcceptedPoint = new TableInfo("run_accepted_point", _columnsRunAcceptedPoint, _foreignKeysRunAcceptedPoint, _indicesRunAcceptedPoint);
        final TableInfo _existingRunAcceptedPoint = TableInfo.read(db, "run_accepted_point");
        if (!_infoRunAcceptedPoint.equals(_existingRunAcceptedPoint)) {
          return new RoomOpenHelper.ValidationResult(false, "run_accepted_point(com.dorbevo.sigma.run.recovery.persistence.RunAcceptedPointEntity).\n"
                  + " Expected:\n" + _infoRunAcceptedPoint + "\n"
                  + " Found:\n" + _existingRunAcceptedPoint);
        }
        // Fourteen columns; the composite key is session (position 1) then batch_id (position 2).
        final HashMap<String, TableInfo.Column> _columnsRunGpsBatch = new HashMap<String, TableInfo.Column>(14);
        _columnsRunGpsBatch.put("client_session_id", new TableInfo.Column("client_session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("batch_id", new TableInfo.Column("batch_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("source_generation", new TableInfo.Column("source_generation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("first_sequence", new TableInfo.Column("first_sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("last_sequence", new TableInfo.Column("last_sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("item_count", new TableInfo.Column("item_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("state_version", new TableInfo.Column("state_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("attempt_token", new TableInfo.Column("attempt_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("attempt_count", new TableInfo.Column("attempt_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("updated_at_millis", new TableInfo.Column("updated_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("next_attempt_elapsed_millis", new TableInfo.Column("next_attempt_elapsed_millis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunGpsBatch.put("next_attempt_wall_time_millis", new TableInfo.Column("next_attempt_wall_time_millis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRunGpsBatch = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // then child and parent columns. These must match the CASCADE and NO ACTION clauses in the
        // CREATE statement.
        _foreignKeysRunGpsBatch.add(new TableInfo.ForeignKey("run_active_session", "CASCADE", "NO ACTION", Arrays.asList("client_session_id"), Arrays.asList("client_session_id")));
        final HashSet<TableInfo.Index> _indicesRunGpsBatch = new HashSet<TableInfo.Index>(2);
        _indicesRunGpsBatch.add(new TableInfo.Index("index_run_gps_batch_client_session_id", false, Arrays.asList("client_session_id"), Arrays.asList("ASC")));
        // The expected sort order is given for each of the three columns; all are ascending.
        _indicesRunGpsBatch.add(new TableInfo.Index("index_run_gps_batch_client_session_id_state_batch_id", false, Arrays.asList("client_session_id", "state", "batch_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoRunGpsBatch = new TableInfo("run_gps_batch", _columnsRunGpsBatch, _foreignKeysRunGpsBatch, _indicesRunGpsBatch);
        final TableInfo _existingRunGpsBatch = TableInfo.read(db, "run_gps_batch");
        if (!_infoRunGpsBatch.equals(_existingRunGpsBatch)) {
          return new RoomOpenHelper.ValidationResult(false, "run_gps_batch(com.dorbevo.sigma.run.recovery.persistence.RunGpsBatchEntity).\n"
                  + " Expected:\n" + _infoRunGpsBatch + "\n"
                  + " Found:\n" + _existingRunGpsBatch);
        }
        // Receipts have seven columns; the key is session (position 1) then command_id (position
        // 2).
        final HashMap<String, TableInfo.Column> _columnsRunCommandReceipt = new HashMap<String, TableInfo.Column>(7);
        _columnsRunCommandReceipt.put("client_session_id", new TableInfo.Column("client_session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCommandReceipt.put("command_id", new TableInfo.Column("command_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCommandReceipt.put("command_type", new TableInfo.Column("command_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCommandReceipt.put("committed_state", new TableInfo.Column("committed_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCommandReceipt.put("source_generation", new TableInfo.Column("source_generation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCommandReceipt.put("revision", new TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCommandReceipt.put("created_at_millis", new TableInfo.Column("created_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // One foreign key, to the session, so receipts are removed when their session is deleted.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRunCommandReceipt = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRunCommandReceipt.add(new TableInfo.ForeignKey("run_active_session", "CASCADE", "NO ACTION", Arrays.asList("client_session_id"), Arrays.asList("client_session_id")));
        final HashSet<TableInfo.Index> _indicesRunCommandReceipt = new HashSet<TableInfo.Index>(1);
        _indicesRunCommandReceipt.add(new TableInfo.Index("index_run_command_receipt_client_session_id", false, Arrays.asList("client_session_id"), Arrays.asList("ASC")));
        final TableInfo _infoRunCommandReceipt = new TableInfo("run_command_receipt", _columnsRunCommandReceipt, _foreignKeysRunCommandReceipt, _indicesRunCommandReceipt);
        final TableInfo _existingRunCommandReceipt = TableInfo.read(db, "run_command_receipt");
        if (!_infoRunCommandReceipt.equals(_existingRunCommandReceipt)) {
          return new RoomOpenHelper.ValidationResult(false, "run_command_receipt(com.dorbevo.sigma.run.recovery.persistence.RunCommandReceiptEntity).\n"
                  + " Expected:\n" + _infoRunCommandReceipt + "\n"
                  + " Found:\n" + _existingRunCommandReceipt);
        }
        // Cadence samples mirror accepted points but are keyed on delivery_sequence and carry a
        // foreign key.
        final HashMap<String, TableInfo.Column> _columnsRunCadenceSample = new HashMap<String, TableInfo.Column>(9);
        _columnsRunCadenceSample.put("client_session_id", new TableInfo.Column("client_session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceSample.put("source_generation", new TableInfo.Column("source_generation", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Third position of the primary key, in place of the sequence column used by accepted
        // points.
        _columnsRunCadenceSample.put("delivery_sequence", new TableInfo.Column("delivery_sequence", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceSample.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceSample.put("event_time_millis", new TableInfo.Column("event_time_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceSample.put("batch_id", new TableInfo.Column("batch_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceSample.put("payload_key_version", new TableInfo.Column("payload_key_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceSample.put("encrypted_payload_iv", new TableInfo.Column("encrypted_payload_iv", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceSample.put("encrypted_payload_ciphertext", new TableInfo.Column("encrypted_payload_ciphertext", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRunCadenceSample = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRunCadenceSample.add(new TableInfo.ForeignKey("run_active_session", "CASCADE", "NO ACTION", Arrays.asList("client_session_id"), Arrays.asList("client_session_id")));
        final HashSet<TableInfo.Index> _indicesRunCadenceSample = new HashSet<TableInfo.Index>(2);
        _indicesRunCadenceSample.add(new TableInfo.Index("index_run_cadence_sample_client_session_id", false, Arrays.asList("client_session_id"), Arrays.asList("ASC")));
        _indicesRunCadenceSample.add(new TableInfo.Index("index_run_cadence_sample_client_session_id_batch_id", false, Arrays.asList("client_session_id", "batch_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoRunCadenceSample = new TableInfo("run_cadence_sample", _columnsRunCadenceSample, _foreignKeysRunCadenceSample, _indicesRunCadenceSample);
        final TableInfo _existingRunCadenceSample = TableInfo.read(db, "run_cadence_sample");
        if (!_infoRunCadenceSample.equals(_existingRunCadenceSample)) {
          return new RoomOpenHelper.ValidationResult(false, "run_cadence_sample(com.dorbevo.sigma.run.recovery.persistence.RunCadenceSampleEntity).\n"
                  + " Expected:\n" + _infoRunCadenceSample + "\n"
                  + " Found:\n" + _existingRunCadenceSample);
        }
        // Expected shape for the cadence batch table, column for column the same as for GPS
        // batches.
        final HashMap<String, TableInfo.Column> _columnsRunCadenceBatch = new HashMap<String, TableInfo.Column>(14);
        _columnsRunCadenceBatch.put("client_session_id", new TableInfo.Column("client_session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("batch_id", new TableInfo.Column("batch_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("source_generation", new TableInfo.Column("source_generation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("first_sequence", new TableInfo.Column("first_sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("last_sequence", new TableInfo.Column("last_sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("item_count", new TableInfo.Column("item_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("state_version", new TableInfo.Column("state_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("attempt_token", new TableInfo.Column("attempt_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("attempt_count", new TableInfo.Column("attempt_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("updated_at_millis", new TableInfo.Column("updated_at_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("next_attempt_elapsed_millis", new TableInfo.Column("next_attempt_elapsed_millis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunCadenceBatch.put("next_attempt_wall_time_millis", new TableInfo.Column("next_attempt_wall_time_millis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRunCadenceBatch = new HashSet<TableInfo.ForeignKey>(1);
        // Cascades from the session like the other child tables.
        _foreignKeysRunCadenceBatch.add(new TableInfo.ForeignKey("run_active_session", "CASCADE", "NO ACTION", Arrays.asList("client_session_id"), Arrays.asList("client_session_id")));
        final HashSet<TableInfo.Index> _indicesRunCadenceBatch = new HashSet<TableInfo.Index>(2);
        _indicesRunCadenceBatch.add(new TableInfo.Index("index_run_cadence_batch_client_session_id", false, Arrays.asList("client_session_id"), Arrays.asList("ASC")));
        _indicesRunCadenceBatch.add(new TableInfo.Index("index_run_cadence_batch_client_session_id_state_batch_id", false, Arrays.asList("client_session_id", "state", "batch_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoRunCadenceBatch = new TableInfo("run_cadence_batch", _columnsRunCadenceBatch, _foreignKeysRunCadenceBatch, _indicesRunCadenceBatch);
        final TableInfo _existingRunCadenceBatch = TableInfo.read(db, "run_cadence_batch");
        if (!_infoRunCadenceBatch.equals(_existingRunCadenceBatch)) {
          return new RoomOpenHelper.ValidationResult(false, "run_cadence_batch(com.dorbevo.sigma.run.recovery.persistence.RunCadenceBatchEntity).\n"
                  + " Expected:\n" + _infoRunCadenceBatch + "\n"
                  + " Found:\n" + _existingRunCadenceBatch);
        }
        // Reached only when all six tables match; null is passed because there is no mismatch
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9b169d2c71e9974c89d8b0c592993b75", "d438881899408bbcfffff126337f448a");
    // The name comes from the Room configuration; a null name gives an in-memory database with no
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory is whatever the configuration supplies, so the helper type is chosen by the
    // builder, not here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells Room which tables to watch for changes. A table left out of the name list below would
  // never notify observers about writes.
  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same six table names created in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "run_active_session","run_accepted_point","run_gps_batch","run_command_receipt","run_cadence_sample","run_cadence_batch");
  }

  // Deletes every row in all six tables in one transaction, then shrinks the file.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    // Gets the writable connection before the transaction begins, so the same handle is used for
    // the checkpoint and VACUUM in the finally block.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Wrapping the six deletes in one transaction means either all tables are emptied or, on
      // failure, none are.
      super.beginTransaction();
      // The session's child tables first, then the sessions they point at.
      _db.execSQL("DELETE FROM `run_accepted_point`");
      _db.execSQL("DELETE FROM `run_gps_batch`");
      _db.execSQL("DELETE FROM `run_command_receipt`");
      _db.execSQL("DELETE FROM `run_cadence_sample`");
      _db.execSQL("DELETE FROM `run_cadence_batch`");
      _db.execSQL("DELETE FROM `run_active_session`");
      // Marks the deletes for commit; if any delete throws, this is skipped and endTransaction
      // rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back. It is in finally so the transaction is always closed, even when a
      // delete fails.
      super.endTransaction();
      // Writes the WAL contents back into the main file before compacting. The cursor is closed at
      // once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open; in that case the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO to the type converters it needs. The DAO needs none, so its list is empty and
  // Room checks for nothing extra at build time.
  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RunRecoveryDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  // Returns an empty set because no auto-migration specs are declared for this database.
  @Override
  @NonNull
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no auto-migrations; moving from an older version relies on migrations added to the
  // builder or on destructive fallback.
  @Override
  @NonNull
  public final List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns a fresh, empty, mutable list.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the DAO, building it on first use with double-checked locking so at most one instance
  // is ever created per database object.
  @Override
  public final RunRecoveryDao runRecoveryDao() {
    // Fast path: once the DAO exists, callers get it without taking the lock.
    if (_dao != null) {
      return _dao;
    } else {
      // Locks on the database object itself, so threads racing on first use wait here.
      synchronized(this) {
        // Checked again inside the lock because another thread may have built the DAO between the
        // first check and acquiring the lock.
        if(_dao == null) {
          _dao = new RunRecoveryDaoImpl(this);
        }
        return _dao;
      }
    }
  }
}
