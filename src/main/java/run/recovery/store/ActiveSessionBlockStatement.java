/*
 * Reusable UPDATE that moves the global active session row of a given session and generation into
 * a blocked, failed state.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class ActiveSessionBlockStatement extends SharedSQLiteStatement {
    public ActiveSessionBlockStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Binds update time, session id, then generation. A pending command becomes the last
        // command. Rows already STOPPING or FINISHED are left as they are.
        return "UPDATE run_active_session SET state = 'BLOCKED', last_command_id = COALESCE(pending_command_id, last_command_id), pending_command_id = NULL, auto_recoverable = 0, durability = 'FAILED', updated_at_millis = ?, revision = revision + 1 WHERE client_session_id = ? AND active_slot = 'global' AND source_generation = ? AND state NOT IN ('STOPPING', 'FINISHED')";
    }
}
