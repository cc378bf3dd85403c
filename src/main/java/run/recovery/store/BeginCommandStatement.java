package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Begins a command on the global active-session row: sets the target state and the pending
 * command, optionally starting the next source generation. It matches only while generation,
 * revision, persisted sequence and state are the expected ones and no command is pending.
 */
public final class BeginCommandStatement extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "UPDATE run_active_session SET state = ?, pending_command_id = ?, source_generation = source_generation + ?, updated_at_millis = ?, revision = revision + 1 WHERE client_session_id = ? AND active_slot = 'global' AND source_generation = ? AND revision = ? AND persisted_sequence = ? AND state = ? AND pending_command_id IS NULL";
    }

    public BeginCommandStatement(RunRecoveryDatabase database) {
        super(database);
    }
}
