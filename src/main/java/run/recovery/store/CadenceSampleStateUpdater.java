/*
 * Holds a reusable UPDATE on the global active session row that settles its pending command under
 * a revision check.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class CadenceSampleStateUpdater extends SharedSQLiteStatement {
    public CadenceSampleStateUpdater(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Placeholders in order: new state, updated time, session id, expected generation,
        // revision and state. The right side reads pending_command_id's old value, so it moves
        // into last_command_id before being cleared; if it was NULL, last_command_id keeps its
        // value.
        return "UPDATE run_active_session SET state = ?, pending_command_id = NULL, last_command_id = COALESCE(pending_command_id, last_command_id), auto_recoverable = 0, updated_at_millis = ?, revision = revision + 1 WHERE client_session_id = ? AND active_slot = 'global' AND source_generation = ? AND revision = ? AND state = ?";
    }
}
