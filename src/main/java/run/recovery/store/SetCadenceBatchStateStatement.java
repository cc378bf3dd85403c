package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Sets a cadence batch's state when its session, batch, generation and state version match, for a generation the session has made durable.
 */
public final class SetCadenceBatchStateStatement extends SharedSQLiteStatement {
    public SetCadenceBatchStateStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE run_cadence_batch SET state = ?, state_version = state_version + 1, updated_at_millis = ? WHERE client_session_id = ? AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = ? AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0) AND batch_id = ? AND source_generation = ? AND state_version = ?";
    }
}
