/*
 * Maps a ChatMessageEntity onto a full-row UPDATE of chat_messages matched by message_id. Room's
 * handle acquires the statement, calls bind and runs it, returning the number of changed rows.
 * Positions 1 to 16 set every column in the same order as the insert adapter, and position 17 is
 * the key in the WHERE clause.
 */
package app.chat.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.ChatMessageEntity;

public final class ChatMessageUpdateAdapter extends EntityDeletionOrUpdateAdapter<ChatMessageEntity> {
    
    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint clash stop this statement and undo its changes; a message_id
        // that is not stored simply updates zero rows.
        return "UPDATE OR ABORT `chat_messages` SET `message_id` = ?,`conversation_id` = ?,`chat_message_role` = ?,`message_content_type` = ?,`is_finished` = ?,`is_first_of_day` = ?,`create_time` = ?,`content` = ?,`error_content` = ?,`source` = ?,`retry_count` = ?,`refer_message` = ?,`local_id` = ?,`like_status` = ?,`display_status` = ?,`candidate_priority` = ? WHERE `message_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ChatMessageEntity value) {
        if (value.getMessageId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getMessageId());
        }
        if (value.getConversationId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getConversationId());
        }
        if (value.getChatMessageRole() == null) {
            statement.bindNull(3);
        } else {
            // The Integer is unboxed and widened to long here; the null check above keeps unboxing
            // from throwing.
            statement.bindLong(3, value.getChatMessageRole());
        }
        statement.bindLong(4, value.getMessageContentType());
        // The nullable Boolean becomes null, 1 or 0 before binding. For example, Boolean.FALSE
        // gives 0, and null leaves is_finished NULL.
        Integer _tmp;
        if (value.isFinished() == null) {
            _tmp = null;
        } else {
            _tmp = value.isFinished() ? 1 : 0;
        }
        if (_tmp == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, _tmp);
        }
        // is_first_of_day goes through the same three-state conversion.
        Integer _tmp_1;
        if (value.isFirstOfDay() == null) {
            _tmp_1 = null;
        } else {
            _tmp_1 = value.isFirstOfDay() ? 1 : 0;
        }
        if (_tmp_1 == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, _tmp_1);
        }
        if (value.getCreateTime() == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, value.getCreateTime());
        }
        if (value.getContent() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.getContent());
        }
        if (value.getErrorContent() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.getErrorContent());
        }
        if (value.getSource() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getSource());
        }
        // Retry count, and like status at position 14, are primitives and are bound with no null
        // branch.
        statement.bindLong(11, value.getRetryCount());
        if (value.getReferMessage() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, value.getReferMessage());
        }
        if (value.getLocalId() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.getLocalId());
        }
        statement.bindLong(14, value.getLikeStatus());
        if (value.getDisplayStatus() == null) {
            statement.bindNull(15);
        } else {
            statement.bindLong(15, value.getDisplayStatus());
        }
        if (value.getCandidatePriority() == null) {
            statement.bindNull(16);
        } else {
            statement.bindLong(16, value.getCandidatePriority());
        }
        // The WHERE key comes from the same getter as the SET value at position 1, so this adapter
        // cannot move a row to a new message_id. It only rewrites the row already holding that id.
        if (value.getMessageId() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, value.getMessageId());
        }
    }

    public ChatMessageUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
