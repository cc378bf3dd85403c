/*
 * Shared Room statement that deletes every chat message of one conversation; position 1 takes the
 * conversation_id to match.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMessagesByConversationStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM chat_messages WHERE conversation_id = ?";
    }

    public DeleteMessagesByConversationStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
