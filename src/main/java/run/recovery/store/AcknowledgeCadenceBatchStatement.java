package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Marks a claimed cadence batch ACKED when session, batch, generation, state, attempt token and state version all match;
 * the batch keeps no next attempt, so next_attempt_wall_time_millis holds the time it was acknowledged.
 */
public final class AcknowledgeCadenceBatchStatement extends SharedSQLiteStatement {
    public AcknowledgeCadenceBatchStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE run_cadence_batch SET state = 'ACKED', state_version = state_version + 1, attempt_token = NULL, updated_at_millis = ?, next_attempt_elapsed_millis = NULL, next_attempt_wall_time_millis = ? WHERE client_session_id = ? AND batch_id = ? AND source_generation = ? AND state = ? AND attempt_token = ? AND state_version = ?";
    }
}
