/*
 * Overwrites sixteen columns of one sport_sessions row, with session_id as the seventeenth
 * parameter. user_id, note_id, the shoe columns and create_time are left untouched.
 */
package torvevio.dao;

import androidx.room.SharedSQLiteStatement;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

public final class SessionUpdateStatement extends SharedSQLiteStatement {
    public SessionUpdateStatement(TorveVioDatabase torveVioDatabase) {
        super(torveVioDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE sport_sessions SET title = ?, content = ?, emoji_unicode = ?, emoji_text = ?, is_ended = ?, is_active = ?, update_time = ?, distance = ?, display_distance = ?, marathon_distance = ?, duration = ?, calories = ?, avg_speed = ?, avg_step_frequency = ?, total_ascent = ?, avg_heart_rate = ? WHERE session_id = ?";
    }
}
