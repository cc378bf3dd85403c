/*
 * Maps a ConversationEntity onto an UPDATE OR ABORT that rewrites all eight conversations columns
 * of the row matching its conversation_id. Room's handle acquires the statement, calls bind and
 * runs it. bind fills positions 1 to 8 in SET order and position 9 with the WHERE key.
 */
package app.chat.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.ConversationEntity;

public final class ConversationUpdateAdapter extends EntityDeletionOrUpdateAdapter<ConversationEntity> {
    @Override
    public final String createQuery() {
        // OR ABORT undoes this statement on a constraint clash; an id that matches no row means
        // zero rows change.
        return "UPDATE OR ABORT `conversations` SET `conversation_id` = ?,`title` = ?,`create_time` = ?,`update_time` = ?,`last_message` = ?,`last_message_time` = ?,`unread_count` = ?,`is_archived` = ? WHERE `conversation_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, ConversationEntity conversationEntity) {
        if (conversationEntity.getConversationId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, conversationEntity.getConversationId());
        }
        if (conversationEntity.getTitle() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, conversationEntity.getTitle());
        }
        supportSQLiteStatement.bindLong(3, conversationEntity.getCreateTime());
        supportSQLiteStatement.bindLong(4, conversationEntity.getUpdateTime());
        if (conversationEntity.getLastMessage() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, conversationEntity.getLastMessage());
        }
        if (conversationEntity.getLastMessageTime() == null) {
            // A null last message time clears the column to NULL rather than keeping the stored
            // value, because every column is rewritten.
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindLong(6, conversationEntity.getLastMessageTime().longValue());
        }
        supportSQLiteStatement.bindLong(7, (long) conversationEntity.getUnreadCount());
        supportSQLiteStatement.bindLong(8, (long) (conversationEntity.isArchived() ? 1 : 0));
        // The key is read from the same getter as position 1, so this update can rewrite a
        // conversation but cannot change its id.
        if (conversationEntity.getConversationId() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, conversationEntity.getConversationId());
        }
    }

    public ConversationUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
