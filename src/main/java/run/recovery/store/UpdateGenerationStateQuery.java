/*
 * Starts a new source generation: it adds 1 to source_generation, resets both sequences to 0, sets
 * the new state and raises revision. This happens only if the stored generation, revision and
 * state equal the expected values; for example, generation 4 and revision 9 become 5 and 10.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class UpdateGenerationStateQuery extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "UPDATE run_active_session SET source_generation = source_generation + 1, admitted_sequence = 0, persisted_sequence = 0, state = ?, updated_at_millis = ?, revision = revision + 1 WHERE client_session_id = ? AND active_slot = 'global' AND source_generation = ? AND revision = ? AND state = ?";
    }

    public UpdateGenerationStateQuery(RunRecoveryDatabase database) {
        super(database);
    }
}
