/*
 * Room statement that claims one cadence batch for upload by moving it to IN_FLIGHT with a new
 * attempt token, bumping state_version and attempt_count.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class ClaimCadenceBatchStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        // Parameters are bound in this order: token, now, session id twice, batch id, expected
        // state_version, current elapsed time. A stale version, or no unfinished global session
        // with a positive durable generation, updates zero rows.
        return "UPDATE run_cadence_batch SET state = 'IN_FLIGHT', state_version = state_version + 1, attempt_token = ?, attempt_count = attempt_count + 1, updated_at_millis = ?, next_attempt_elapsed_millis = NULL, next_attempt_wall_time_millis = NULL WHERE client_session_id = ? AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = ? AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0) AND batch_id = ? AND state_version = ? AND (state = 'PENDING' OR (state = 'RETRYABLE_FAILED' AND (next_attempt_elapsed_millis IS NULL OR next_attempt_elapsed_millis <= ?)))";
    }

    public ClaimCadenceBatchStatement(RunRecoveryDatabase runRecoveryDatabase) {
        super(runRecoveryDatabase);
    }
}
