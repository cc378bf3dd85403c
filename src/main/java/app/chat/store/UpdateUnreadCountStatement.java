/*
 * Shared Room statement that sets unread_count for one conversation: the count goes at position 1,
 * the conversation_id at position 2.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateUnreadCountStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE conversations SET unread_count = ? WHERE conversation_id = ?";
    }

    public UpdateUnreadCountStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
