/*
 * Shared Room statement that ChatMessageDaoImpl.deleteMessageById acquires, binds the message id
 * into at position 1, runs and then releases.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMessageByIdStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM chat_messages WHERE message_id = ?";
    }

    public DeleteMessageByIdStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
