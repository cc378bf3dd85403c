/*
 * Shared Room statement that sets like_status for one message: the new status goes at position 1,
 * the message_id at position 2.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLikeStatusStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE chat_messages SET like_status = ? WHERE message_id = ?";
    }

    public UpdateLikeStatusStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
