/*
 * Shared Room statement that sets is_finished for one message: the new value goes at position 1,
 * the message_id at position 2.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateFinishedStatusStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE chat_messages SET is_finished = ? WHERE message_id = ?";
    }

    public  UpdateFinishedStatusStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
