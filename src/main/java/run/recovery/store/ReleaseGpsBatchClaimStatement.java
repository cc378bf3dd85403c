package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Writes a GPS batch's attempt token and next-attempt times when the batch is in the expected state; a null time is stored as NULL.
 */
public final class ReleaseGpsBatchClaimStatement extends SharedSQLiteStatement {
    public ReleaseGpsBatchClaimStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE run_gps_batch SET attempt_token = ?, state_version = state_version + 1, updated_at_millis = ?, next_attempt_elapsed_millis = ?, next_attempt_wall_time_millis = ? WHERE client_session_id = ? AND batch_id = ? AND source_generation = ? AND state = ?";
    }
}
