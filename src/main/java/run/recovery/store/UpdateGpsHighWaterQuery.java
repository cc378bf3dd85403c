/*
 * Moves gps_batch_high_water forward only: the row must hold a smaller value, plus a matching
 * generation, revision, state and pending command. Binding NULL for pending_command_id matches no
 * row, because = NULL is never true in SQL.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class UpdateGpsHighWaterQuery extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "UPDATE run_active_session SET gps_batch_high_water = ?, updated_at_millis = ?, revision = revision + 1 WHERE client_session_id = ? AND active_slot = 'global' AND source_generation = ? AND revision = ? AND state = ? AND pending_command_id = ? AND gps_batch_high_water < ?";
    }

    public UpdateGpsHighWaterQuery(RunRecoveryDatabase database) {
        super(database);
    }
}
