/*
 * Compare-and-set update of a session's progress counters. It changes the global row only while
 * the session id, source generation and expected persisted_sequence all still match, and it raises
 * revision by 1. If another writer moved persisted_sequence first, no row changes and the caller
 * sees a count of 0.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class UpdateAdmissionProgressQuery extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "UPDATE run_active_session SET admitted_sequence = ?, persisted_sequence = ?, revision = revision + 1, distance_meters = ?, duration_millis = ?, active_duration_millis = ?, calories = ?, section_id = ?, updated_at_millis = ?, last_location_wall_time_millis = ? WHERE client_session_id = ? AND active_slot = 'global' AND source_generation = ? AND persisted_sequence = ?";
    }

    public UpdateAdmissionProgressQuery(RunRecoveryDatabase database) {
        super(database);
    }
}
