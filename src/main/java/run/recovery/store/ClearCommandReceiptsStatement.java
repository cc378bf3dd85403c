/*
 * Shared statement that empties run_command_receipt for all client sessions at once; it binds no
 * arguments, so one compiled statement can be reused.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Removes every command receipt.
 */
public final class ClearCommandReceiptsStatement extends SharedSQLiteStatement {
    public ClearCommandReceiptsStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_command_receipt";
    }
}
