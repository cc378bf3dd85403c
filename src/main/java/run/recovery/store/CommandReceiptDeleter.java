/*
 * Holds a reusable UPDATE that puts a new pending command on the global active session row, but
 * only while no command is pending.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class CommandReceiptDeleter extends SharedSQLiteStatement {
    public CommandReceiptDeleter(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Eleven placeholders: state, pending id, generation increment, two reset flags, updated
        // time, then session id, expected generation, revision, persisted sequence and state. A
        // flag bound as 1 zeroes its sequence; flags 1 and 0 reset only admitted_sequence.
        return "UPDATE run_active_session SET state = ?, pending_command_id = ?, source_generation = source_generation + ?, admitted_sequence = CASE WHEN ? = 1 THEN 0 ELSE admitted_sequence END, persisted_sequence = CASE WHEN ? = 1 THEN 0 ELSE persisted_sequence END, updated_at_millis = ?, revision = revision + 1 WHERE client_session_id = ? AND active_slot = 'global' AND source_generation = ? AND revision = ? AND persisted_sequence = ? AND state = ? AND pending_command_id IS NULL";
    }
}
