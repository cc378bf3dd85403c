/*
 * Shared Room statement that empties the chat_messages table; it takes no parameters to bind
 * before execution.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllMessagesStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM chat_messages";
    }

    public DeleteAllMessagesStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
