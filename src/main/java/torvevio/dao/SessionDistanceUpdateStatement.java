/*
 * Updates a session's distance, display distance, duration, calories and update_time, in that
 * parameter order, with session_id sixth, and always sets is_active to 1.
 */
package torvevio.dao;

import androidx.room.SharedSQLiteStatement;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

public final class SessionDistanceUpdateStatement extends SharedSQLiteStatement {
    public SessionDistanceUpdateStatement(TorveVioDatabase torveVioDatabase) {
        super(torveVioDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE sport_sessions SET distance = ?, display_distance = ?, duration = ?, calories = ?, is_active = 1, update_time = ? WHERE session_id = ?";
    }
}
