/*
 * A compare-and-set claim that moves one GPS batch to IN_FLIGHT with a new attempt token. It
 * raises state_version and attempt_count by one and clears both retry times. The row matches only
 * when state_version equals the bound value and the batch is PENDING, or RETRYABLE_FAILED with no
 * retry time or a retry time at or before the bound now. Zero changed rows means the claim did not
 * apply.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class GpsBatchClaimStatement extends SharedSQLiteStatement {
    public GpsBatchClaimStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE run_gps_batch SET state = 'IN_FLIGHT', state_version = state_version + 1, attempt_token = ?, attempt_count = attempt_count + 1, updated_at_millis = ?, next_attempt_elapsed_millis = NULL, next_attempt_wall_time_millis = NULL WHERE client_session_id = ? AND batch_id = ? AND state_version = ? AND (state = 'PENDING' OR (state = 'RETRYABLE_FAILED' AND (next_attempt_elapsed_millis IS NULL OR next_attempt_elapsed_millis <= ?)))";
    }
}
