/*
 * Shared Room statement that removes all sport_note_medias rows whose session_id equals its one
 * bound parameter.
 */
package torvevio.dao;

import androidx.room.SharedSQLiteStatement;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

public final class NoteMediaDeleteStatement extends SharedSQLiteStatement {
    public NoteMediaDeleteStatement(TorveVioDatabase torveVioDatabase) {
        super(torveVioDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM sport_note_medias WHERE session_id = ?";
    }
}
