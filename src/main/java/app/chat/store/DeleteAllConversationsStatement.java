/*
 * Shared Room statement that empties the conversations table; it has no parameters, so it runs
 * without any binding.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllConversationsStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM conversations";
    }

    public DeleteAllConversationsStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
