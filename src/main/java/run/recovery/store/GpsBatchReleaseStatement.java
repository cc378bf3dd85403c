/*
 * Ends a claimed attempt by moving the batch from IN_FLIGHT to the bound state, with new retry
 * times, the token cleared and state_version raised. This happens only when session, batch id,
 * state_version and attempt token all still match the claim.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class GpsBatchReleaseStatement extends SharedSQLiteStatement {
    public GpsBatchReleaseStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE run_gps_batch SET state = ?, state_version = state_version + 1, attempt_token = NULL, updated_at_millis = ?, next_attempt_elapsed_millis = ?, next_attempt_wall_time_millis = ? WHERE client_session_id = ? AND batch_id = ? AND state = 'IN_FLIGHT' AND state_version = ? AND attempt_token = ?";
    }
}
