/*
 * Shared statement that deletes the sport_sessions row whose session_id equals its single bound
 * parameter.
 */
package torvevio.dao;

import androidx.room.SharedSQLiteStatement;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

public final class SessionDeleteStatement extends SharedSQLiteStatement {
    public SessionDeleteStatement(TorveVioDatabase torveVioDatabase) {
        super(torveVioDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM sport_sessions WHERE session_id = ?";
    }
}
