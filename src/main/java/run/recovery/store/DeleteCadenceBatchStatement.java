package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Removes one cadence batch, named by batch id and client session, of a generation the session has made durable.
 */
public final class DeleteCadenceBatchStatement extends SharedSQLiteStatement {
    public DeleteCadenceBatchStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_cadence_batch WHERE batch_id = ? AND client_session_id = ? AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = ? AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0)";
    }
}
