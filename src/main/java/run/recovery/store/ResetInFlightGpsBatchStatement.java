/*
 * Room statement that returns every IN_FLIGHT GPS batch of one session to PENDING, clearing its
 * attempt token and retry times.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class ResetInFlightGpsBatchStatement extends SharedSQLiteStatement {
    public ResetInFlightGpsBatchStatement(RunRecoveryDatabase runRecoveryDatabase) {
        super(runRecoveryDatabase);
    }

    @Override
    public final String createQuery() {
        // Parameters are the update time, then the session id; state_version is bumped while
        // attempt_count is left unchanged.
        return "UPDATE run_gps_batch SET state = 'PENDING', state_version = state_version + 1, attempt_token = NULL, updated_at_millis = ?, next_attempt_elapsed_millis = NULL, next_attempt_wall_time_millis = NULL WHERE client_session_id = ? AND state = 'IN_FLIGHT'";
    }
}
