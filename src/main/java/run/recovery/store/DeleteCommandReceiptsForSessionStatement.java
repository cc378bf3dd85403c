/*
 * Shared statement that deletes the receipt rows whose client_session_id equals the single bound
 * argument; receipts of other sessions stay untouched.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Removes the command receipts of one client session only.
 */
public final class DeleteCommandReceiptsForSessionStatement extends SharedSQLiteStatement {
    public DeleteCommandReceiptsForSessionStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_command_receipt WHERE client_session_id = ?";
    }
}
