/*
 * Writes one RunActiveSessionEntity as a new run_active_session row through Room's
 * EntityInsertionAdapter. createQuery supplies an INSERT with 31 placeholders, and bind fills them
 * from the entity's fields in the same order as the column list. RunRecoveryCodec.row builds
 * entities of this type: it fixes the slot to "global", stores enum values by name and carries the
 * sealed account and track values as blobs. The conflict clause is ABORT, so an insert that breaks
 * a key or unique constraint fails instead of replacing or skipping the existing row.
 */
package run.recovery.store;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class ActiveSessionInsertAdapter extends EntityInsertionAdapter<RunActiveSessionEntity> {
    /**
     * Parameter indices start at 1 and follow the column list in createQuery. Adding or reordering
     * a column means changing both places together, or values land in the wrong columns without
     * any error.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, RunActiveSessionEntity entity) {
        // Reference-typed fields may be null and get an explicit SQL NULL. Whether the column
        // accepts that is decided by the table schema, not here.
        if (entity.clientSessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.clientSessionId);
        }
        if (entity.activeSlot == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.activeSlot);
        }
        // Primitive fields can't be null, so they are bound directly with no check.
        statement.bindLong(3, entity.accountKeyVersion);
        // The IV and ciphertext go in as raw blobs, unchanged, stored beside the key version bound
        // at index 3.
        if (entity.encryptedAccountIv == null) {
            statement.bindNull(4);
        } else {
            statement.bindBlob(4, entity.encryptedAccountIv);
        }
        if (entity.encryptedAccountCiphertext == null) {
            statement.bindNull(5);
        } else {
            statement.bindBlob(5, entity.encryptedAccountCiphertext);
        }
        statement.bindLong(6, entity.trackKeyVersion);
        if (entity.encryptedTrackIv == null) {
            statement.bindNull(7);
        } else {
            statement.bindBlob(7, entity.encryptedTrackIv);
        }
        if (entity.encryptedTrackCiphertext == null) {
            statement.bindNull(8);
        } else {
            statement.bindBlob(8, entity.encryptedTrackCiphertext);
        }
        if (entity.state == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.state);
        }
        statement.bindLong(10, entity.sourceGeneration);
        statement.bindLong(11, entity.admittedSequence);
        statement.bindLong(12, entity.persistedSequence);
        statement.bindLong(13, entity.revision);
        // Doubles are bound as SQLite REAL values, so distance and calories keep their fractions.
        statement.bindDouble(14, entity.distanceMeters);
        statement.bindLong(15, entity.durationMillis);
        statement.bindLong(16, entity.activeDurationMillis);
        statement.bindDouble(17, entity.calories);
        statement.bindLong(18, entity.sectionId);
        statement.bindLong(19, entity.stableBatchSeed);
        statement.bindLong(20, entity.createdAtMillis);
        statement.bindLong(21, entity.updatedAtMillis);
        // lastLocationWallTimeMillis is a boxed Long, so unlike createdAtMillis and
        // updatedAtMillis it can be stored as NULL.
        if (entity.lastLocationWallTimeMillis == null) {
            statement.bindNull(22);
        } else {
            statement.bindLong(22, entity.lastLocationWallTimeMillis);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and readers must compare
        // against those integers.
        statement.bindLong(23, entity.autoRecoverable ? 1L : 0L);
        if (entity.durability == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, entity.durability);
        }
        statement.bindLong(25, entity.sportType);
        if (entity.rolloutAuthority == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, entity.rolloutAuthority);
        }
        if (entity.pendingCommandId == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, entity.pendingCommandId);
        }
        if (entity.lastCommandId == null) {
            statement.bindNull(28);
        } else {
            statement.bindString(28, entity.lastCommandId);
        }
        statement.bindLong(29, entity.gpsBatchHighWater);
        if (entity.gpsDeliveryMode == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, entity.gpsDeliveryMode);
        }
        // durableCadenceThroughGeneration is also boxed and may be NULL, while gpsBatchHighWater
        // just above always gets a number.
        if (entity.durableCadenceThroughGeneration == null) {
            statement.bindNull(31);
        } else {
            statement.bindLong(31, entity.durableCadenceThroughGeneration);
        }
    }

    public ActiveSessionInsertAdapter(RunRecoveryDatabase database) {
        super(database);
    }

    /**
     * OR ABORT is SQLite's default conflict action: a constraint violation undoes this statement's
     * changes and raises an error. An existing row with the same key is therefore never
     * overwritten silently.
     */
    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `run_active_session` (`client_session_id`,`active_slot`,`account_key_version`,`encrypted_account_iv`,`encrypted_account_ciphertext`,`track_key_version`,`encrypted_track_iv`,`encrypted_track_ciphertext`,`state`,`source_generation`,`admitted_sequence`,`persisted_sequence`,`revision`,`distance_meters`,`duration_millis`,`active_duration_millis`,`calories`,`section_id`,`stable_batch_seed`,`created_at_millis`,`updated_at_millis`,`last_location_wall_time_millis`,`auto_recoverable`,`durability`,`sport_type`,`rollout_authority`,`pending_command_id`,`last_command_id`,`gps_batch_high_water`,`gps_delivery_mode`,`durable_cadence_through_generation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
