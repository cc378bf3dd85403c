/*
 * A shared statement with no parameters that removes every row of run_cadence_batch for all
 * sessions at once; Room reuses its compiled form.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class CadenceBatchDeleteAllStatement extends SharedSQLiteStatement {
    public CadenceBatchDeleteAllStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_cadence_batch";
    }
}
