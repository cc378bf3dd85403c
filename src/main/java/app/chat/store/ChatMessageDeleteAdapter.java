/*
 * Supplies Room with a delete keyed on message_id and binds an entity's id as its only parameter.
 */
package app.chat.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.ChatMessageEntity;

public final class ChatMessageDeleteAdapter extends EntityDeletionOrUpdateAdapter<ChatMessageEntity> {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, ChatMessageEntity chatMessageEntity) {
        // A null id binds SQL NULL, which no row's message_id equals, so deleting that entity
        // removes nothing.
        if (chatMessageEntity.getMessageId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, chatMessageEntity.getMessageId());
        }
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `chat_messages` WHERE `message_id` = ?";
    }

    public ChatMessageDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
