/*
 * Maps a ConversationEntity onto an INSERT OR REPLACE of all eight conversations columns. It binds
 * them in column-list order, so a clashing key overwrites the stored row.
 */
package app.chat.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.ConversationEntity;

public final class ConversationInsertAdapter extends EntityInsertionAdapter<ConversationEntity> {
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `conversations` (`conversation_id`,`title`,`create_time`,`update_time`,`last_message`,`last_message_time`,`unread_count`,`is_archived`) VALUES (?,?,?,?,?,?,?,?)";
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
        // Create and update times are primitive longs and are always bound, so a conversation
        // written here never has NULL in these columns.
        supportSQLiteStatement.bindLong(3, conversationEntity.getCreateTime());
        supportSQLiteStatement.bindLong(4, conversationEntity.getUpdateTime());
        if (conversationEntity.getLastMessage() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, conversationEntity.getLastMessage());
        }
        // The last message time is a nullable Long, so an entity without one keeps
        // last_message_time NULL.
        if (conversationEntity.getLastMessageTime() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindLong(6, conversationEntity.getLastMessageTime().longValue());
        }
        supportSQLiteStatement.bindLong(7, (long) conversationEntity.getUnreadCount());
        // is_archived is stored as 1 for true and 0 for false; no NULL branch is bound for it.
        supportSQLiteStatement.bindLong(8, (long) (conversationEntity.isArchived() ? 1 : 0));
    }

    public ConversationInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
