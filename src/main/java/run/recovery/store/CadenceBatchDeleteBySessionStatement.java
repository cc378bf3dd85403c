/*
 * A shared statement that deletes all run_cadence_batch rows of the client_session_id bound at
 * index 1; batches of other sessions remain.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class CadenceBatchDeleteBySessionStatement extends SharedSQLiteStatement {
    public CadenceBatchDeleteBySessionStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_cadence_batch WHERE client_session_id = ?";
    }
}
