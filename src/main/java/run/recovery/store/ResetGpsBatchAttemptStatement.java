package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Moves a GPS batch in the expected state to a new state and clears its attempt token and next-attempt times.
 */
public final class ResetGpsBatchAttemptStatement extends SharedSQLiteStatement {
    public ResetGpsBatchAttemptStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE run_gps_batch SET state = ?, state_version = state_version + 1, attempt_token = NULL, updated_at_millis = ?, next_attempt_elapsed_millis = NULL, next_attempt_wall_time_millis = NULL WHERE client_session_id = ? AND batch_id = ? AND source_generation = ? AND state = ?";
    }
}
