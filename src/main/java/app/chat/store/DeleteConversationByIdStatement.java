/*
 * Shared Room statement that deletes one conversation row; the caller binds its conversation_id at
 * position 1 before running it.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteConversationByIdStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM conversations WHERE conversation_id = ?";
    }

    public DeleteConversationByIdStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
