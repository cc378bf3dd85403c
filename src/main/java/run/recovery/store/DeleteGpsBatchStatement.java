package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Removes one GPS batch, named by batch id and client session.
 */
public final class DeleteGpsBatchStatement extends SharedSQLiteStatement {
    public DeleteGpsBatchStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_gps_batch WHERE batch_id = ? AND client_session_id = ?";
    }
}
