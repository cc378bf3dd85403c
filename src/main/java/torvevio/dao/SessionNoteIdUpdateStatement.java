package torvevio.dao;

import androidx.room.SharedSQLiteStatement;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

public final class SessionNoteIdUpdateStatement extends SharedSQLiteStatement {
    public SessionNoteIdUpdateStatement(TorveVioDatabase torveVioDatabase) {
        super(torveVioDatabase);
    }

    @Override
    public String createQuery() {
        // Binds the note id (may be null) first and the session id last.
        return "UPDATE sport_sessions SET note_id = ? WHERE session_id = ?";
    }
}
