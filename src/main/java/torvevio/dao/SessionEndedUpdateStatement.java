/*
 * Shared statement that sets is_ended and update_time for one session. Its parameters are the
 * ended flag, the update time, then session_id.
 */
package torvevio.dao;

import androidx.room.SharedSQLiteStatement;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

public final class SessionEndedUpdateStatement extends SharedSQLiteStatement {
    public SessionEndedUpdateStatement(TorveVioDatabase torveVioDatabase) {
        super(torveVioDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE sport_sessions SET is_ended = ?, update_time = ? WHERE session_id = ?";
    }
}
