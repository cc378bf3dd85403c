/*
 * Shared Room statement behind UpdateLastMessageCallable; positions 1 to 4 take the last message,
 * its time, the update time and the conversation_id.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLastMessageStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE conversations SET last_message = ?, last_message_time = ?, update_time = ? WHERE conversation_id = ?";
    }

    public UpdateLastMessageStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
