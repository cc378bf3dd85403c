/*
 * Room statement that ends an in-flight cadence batch attempt by setting its next state and retry
 * times and clearing the token.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class UpdateCadenceBatchStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        // Matches only the claim it came from: after a claim bumped state_version from 3 to 4 with
        // token T, the caller must bind 4 and T, which leaves version 5.
        return "UPDATE run_cadence_batch SET state = ?, state_version = state_version + 1, attempt_token = NULL, updated_at_millis = ?, next_attempt_elapsed_millis = ?, next_attempt_wall_time_millis = ? WHERE client_session_id = ? AND batch_id = ? AND state = 'IN_FLIGHT' AND state_version = ? AND attempt_token = ?";
    }

    public UpdateCadenceBatchStatement(RunRecoveryDatabase runRecoveryDatabase) {
        super(runRecoveryDatabase);
    }
}
