/*
 * Runs a prepared conversation lookup and turns its first row into a ConversationEntity.
 * ConversationDaoImpl builds and binds the query, then passes it here. call reads through the
 * DAO's database and maps the columns by name. In finally it closes the cursor and returns the
 * query to Room's pool, so an instance must not be called twice.
 */
package app.chat.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.chat.entity.ConversationEntity;

import java.util.concurrent.Callable;

public final class ConversationQueryCallable implements Callable<ConversationEntity> {
    
    public final RoomSQLiteQuery query;

    public final ConversationDaoImpl conversationDao;

    public ConversationQueryCallable(ConversationDaoImpl conversationDao, RoomSQLiteQuery query) {
        this.conversationDao = conversationDao;
        this.query = query;
    }

    @Override
    public ConversationEntity call() throws Exception {
        RoomDatabase db = conversationDao.__db;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        // The false argument tells DBUtil not to copy the cursor into memory.
        Cursor cursor = DBUtil.query(db, roomSQLiteQuery, false, null);
        try {
            // Column indexes are looked up once by name; a missing column throws here instead of
            // reading the wrong data.
            int colConversationId = CursorUtil.getColumnIndexOrThrow(cursor, "conversation_id");
            int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int colCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int colUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int colLastMessage = CursorUtil.getColumnIndexOrThrow(cursor, "last_message");
            int colLastMessageTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_message_time");
            int colUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unread_count");
            int colIsArchived = CursorUtil.getColumnIndexOrThrow(cursor, "is_archived");
            ConversationEntity result = null;
            // Only the first row is mapped; an empty result leaves result null, which the suspend
            // caller receives.
            if (cursor.moveToFirst()) {
                String conversationId = cursor.isNull(colConversationId) ? null : cursor.getString(colConversationId);
                String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                long createTime = cursor.getLong(colCreateTime);
                long updateTime = cursor.getLong(colUpdateTime);
                String lastMessage = cursor.isNull(colLastMessage) ? null : cursor.getString(colLastMessage);
                Long lastMessageTime = cursor.isNull(colLastMessageTime) ? null : cursor.getLong(colLastMessageTime);
                int unreadCount = cursor.getInt(colUnreadCount);
                // Any non-zero integer counts as archived: 1 or 2 give true, and 0 gives false.
                boolean isArchived = cursor.getInt(colIsArchived) != 0;
                result = new ConversationEntity(conversationId, title, createTime, updateTime, lastMessage, lastMessageTime, unreadCount, isArchived);
            }
            return result;
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }
}
