/*
 * Holds a reusable UPDATE that marks in-flight cadence batches UNKNOWN up to the session's durable
 * cadence generation, clearing their attempt token and retry times.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class GpsBatchDeleter extends SharedSQLiteStatement {
    public GpsBatchDeleter(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Placeholders: updated time, then the session id twice. If the session is FINISHED or has
        // no durable generation above 0, the subquery gives NULL and 0 rows change. With durable
        // generation 3, generations 1 to 3 are reset while generation 4 stays.
        return "UPDATE run_cadence_batch SET state = 'UNKNOWN', state_version = state_version + 1, attempt_token = NULL, updated_at_millis = ?, next_attempt_elapsed_millis = NULL, next_attempt_wall_time_millis = NULL WHERE client_session_id = ? AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = ? AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0) AND state = 'IN_FLIGHT'";
    }
}
