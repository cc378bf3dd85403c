/*
 * Shared statement that sets is_active and update_time for one session. Its parameters bind in
 * this order: the active flag, the update time, then session_id.
 */
package torvevio.dao;

import androidx.room.SharedSQLiteStatement;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

public final class SessionActiveUpdateStatement extends SharedSQLiteStatement {
    public SessionActiveUpdateStatement(TorveVioDatabase torveVioDatabase) {
        super(torveVioDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE sport_sessions SET is_active = ?, update_time = ? WHERE session_id = ?";
    }
}
