/*
 * Holds a reusable UPDATE that completes the pending command on the global active session row,
 * writing new totals only when they are not older than those stored.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class GpsBatchStateUpdater extends SharedSQLiteStatement {
    public GpsBatchStateUpdater(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // 21 placeholders: state, slot, last command id, six pairs of a sequence and a value, then
        // auto-recoverable flag, updated time, session id, generation, expected state and pending
        // id. With persisted_sequence 10, sequence 8 keeps the stored distance while 12 writes the
        // new one.
        return "UPDATE run_active_session SET state = ?, active_slot = ?, pending_command_id = NULL, last_command_id = ?, distance_meters = CASE WHEN persisted_sequence > ? THEN distance_meters ELSE ? END, duration_millis = CASE WHEN persisted_sequence > ? THEN duration_millis ELSE ? END, active_duration_millis = CASE WHEN persisted_sequence > ? THEN active_duration_millis ELSE ? END, calories = CASE WHEN persisted_sequence > ? THEN calories ELSE ? END, section_id = CASE WHEN persisted_sequence > ? THEN section_id ELSE ? END, last_location_wall_time_millis = CASE WHEN persisted_sequence > ? THEN last_location_wall_time_millis ELSE ? END, auto_recoverable = ?, updated_at_millis = ?, revision = revision + 1 WHERE client_session_id = ? AND active_slot = 'global' AND source_generation = ? AND state = ? AND pending_command_id = ?";
    }
}
