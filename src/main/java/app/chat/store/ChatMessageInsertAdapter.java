/*
 * Maps a ChatMessageEntity onto one INSERT OR REPLACE row of chat_messages. Room's insert acquires
 * the statement built from createQuery, calls bind with the entity and executes it. bind must fill
 * the sixteen placeholders in the same order as the column list, binding nullable fields as SQL
 * NULL and primitive ones directly.
 */
package app.chat.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.ChatMessageEntity;

public final class ChatMessageInsertAdapter extends EntityInsertionAdapter<ChatMessageEntity> {
    @Override
    public final String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary key is removed and the new
        // one written, so inserting a message that is already stored overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `chat_messages` (`message_id`,`conversation_id`,`chat_message_role`,`message_content_type`,`is_finished`,`is_first_of_day`,`create_time`,`content`,`error_content`,`source`,`retry_count`,`refer_message`,`local_id`,`like_status`,`display_status`,`candidate_priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, ChatMessageEntity chatMessageEntity) {
        if (chatMessageEntity.getMessageId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, chatMessageEntity.getMessageId());
        }
        if (chatMessageEntity.getConversationId() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, chatMessageEntity.getConversationId());
        }
        if (chatMessageEntity.getChatMessageRole() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            // The role is a nullable Integer, widened to long only after the null check, so
            // unboxing cannot throw.
            supportSQLiteStatement.bindLong(3, (long) chatMessageEntity.getChatMessageRole().intValue());
        }
        // The content type is a primitive, so it is always bound and never NULL.
        supportSQLiteStatement.bindLong(4, (long) chatMessageEntity.getMessageContentType());
        // num is used only for is_first_of_day; is_finished is bound straight from its Boolean
        // below.
        Integer num = null;
        if (chatMessageEntity.isFinished() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            // Booleans are stored as integers: true becomes 1 and false 0, while a null Boolean
            // stays NULL, keeping three states.
            supportSQLiteStatement.bindLong(5, (long) (chatMessageEntity.isFinished().booleanValue() ? 1 : 0));
        }
        if (chatMessageEntity.isFirstOfDay() != null) {
            num = Integer.valueOf(chatMessageEntity.isFirstOfDay().booleanValue() ? 1 : 0);
        }
        if (num == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindLong(6, (long) num.intValue());
        }
        if (chatMessageEntity.getCreateTime() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, chatMessageEntity.getCreateTime().longValue());
        }
        if (chatMessageEntity.getContent() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, chatMessageEntity.getContent());
        }
        if (chatMessageEntity.getErrorContent() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, chatMessageEntity.getErrorContent());
        }
        if (chatMessageEntity.getSource() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, chatMessageEntity.getSource());
        }
        // Retry count, and like status at position 14, are primitives, so both are bound without a
        // null check.
        supportSQLiteStatement.bindLong(11, chatMessageEntity.getRetryCount());
        if (chatMessageEntity.getReferMessage() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, chatMessageEntity.getReferMessage());
        }
        if (chatMessageEntity.getLocalId() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, chatMessageEntity.getLocalId());
        }
        supportSQLiteStatement.bindLong(14, chatMessageEntity.getLikeStatus());
        if (chatMessageEntity.getDisplayStatus() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            // Display status and candidate priority are nullable Integers; null keeps the column
            // NULL rather than 0.
            supportSQLiteStatement.bindLong(15, (long) chatMessageEntity.getDisplayStatus().intValue());
        }
        if (chatMessageEntity.getCandidatePriority() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindLong(16, (long) chatMessageEntity.getCandidatePriority().intValue());
        }
    }

    public ChatMessageInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
