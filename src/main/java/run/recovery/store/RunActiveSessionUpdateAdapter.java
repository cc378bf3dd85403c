/*
 * Updates a whole run_active_session row by key, reusing the insert adapter's binding so the
 * update and the insert share one column order.
 */
package run.recovery.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Writes every column of a run_active_session row, found by its client session id. The 31 column
 * values bind as the insert adapter binds them; the key follows at 32.
 */
public final class RunActiveSessionUpdateAdapter extends EntityDeletionOrUpdateAdapter<RunActiveSessionEntity> {
    /**
     * Only its bind method is used here; the SET list below must name columns in the same order it
     * binds them, positions 1 to 31.
     */
    private final ActiveSessionInsertAdapter columns;

    public RunActiveSessionUpdateAdapter(RunRecoveryDatabase database) {
        super(database);
        this.columns = new ActiveSessionInsertAdapter(database);
    }

    @Override
    public String createQuery() {
        // With OR ABORT a constraint violation aborts the statement; a key that matches no row
        // updates nothing.
        return "UPDATE OR ABORT `run_active_session` SET `client_session_id` = ?,`active_slot` = ?,`account_key_version` = ?,`encrypted_account_iv` = ?,`encrypted_account_ciphertext` = ?,`track_key_version` = ?,`encrypted_track_iv` = ?,`encrypted_track_ciphertext` = ?,`state` = ?,`source_generation` = ?,`admitted_sequence` = ?,`persisted_sequence` = ?,`revision` = ?,`distance_meters` = ?,`duration_millis` = ?,`active_duration_millis` = ?,`calories` = ?,`section_id` = ?,`stable_batch_seed` = ?,`created_at_millis` = ?,`updated_at_millis` = ?,`last_location_wall_time_millis` = ?,`auto_recoverable` = ?,`durability` = ?,`sport_type` = ?,`rollout_authority` = ?,`pending_command_id` = ?,`last_command_id` = ?,`gps_batch_high_water` = ?,`gps_delivery_mode` = ?,`durable_cadence_through_generation` = ? WHERE `client_session_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, RunActiveSessionEntity entity) {
        columns.bind(statement, entity);
        // Position 32 is the WHERE key, one past the last position the insert adapter fills.
        statement.bindString(32, entity.clientSessionId);
    }
}
