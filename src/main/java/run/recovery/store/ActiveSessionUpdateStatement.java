/*
 * Reusable UPDATE that writes a session's new state and metrics as a compare-and-set on its
 * revision and current state.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class ActiveSessionUpdateStatement extends SharedSQLiteStatement {
    public ActiveSessionUpdateStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // No row changes when the stored revision or state differs from the expected values bound
        // last. This lets the caller detect that another write came first.
        return "UPDATE run_active_session SET state = ?, active_slot = ?, distance_meters = ?, duration_millis = ?, active_duration_millis = ?, calories = ?, section_id = ?, last_location_wall_time_millis = ?, updated_at_millis = ?, revision = revision + 1 WHERE client_session_id = ? AND active_slot = 'global' AND source_generation = ? AND revision = ? AND state = ?";
    }
}
