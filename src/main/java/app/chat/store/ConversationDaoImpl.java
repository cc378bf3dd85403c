/*
 * Serves conversation inserts, last-message updates and a lookup by id over one Room database.
 * Writes go through Callables that CoroutinesRoom runs inside a transaction. The read binds its
 * query here and hands it to ConversationQueryCallable, which runs it and releases it. Those
 * Callables reach the database, the adapter and the shared statement through this class's public
 * fields.
 */
package app.chat.store;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.chat.entity.ConversationEntity;

public final class ConversationDaoImpl implements ConversationDao {
    public final RoomDatabase __db;
    public final ConversationInsertAdapter __insertionAdapterOfConversationEntity;
    public final UpdateLastMessageStatement __preparedStmtOfUpdateLastMessage;

    @Override
    public final Object getConversationById(String conversationId, Continuation<? super ConversationEntity> continuation) {
        // Taken from Room's query pool with one argument slot; ConversationQueryCallable releases
        // it after reading.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversations WHERE conversation_id = ?", 1);
        // A null id binds SQL NULL, which matches no row, so the lookup resumes with null.
        if (conversationId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, conversationId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false runs the read without opening a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal,
                new ConversationQueryCallable(this, _statement), continuation);
    }


    @Override
    public final Object updateLastMessage(final String conversationId, final String lastMessage, final Long lastMessageTime, final long updateTime, Continuation<? super Unit> chatContinuation) {
        // The Callable takes the message, the times and the id in a different order than this
        // method; keep the two aligned when editing either.
        return CoroutinesRoom.execute(this.__db, true, new UpdateLastMessageCallable(this, lastMessage, lastMessageTime, updateTime, conversationId), chatContinuation);
    }

    @Override
    public final Object insertConversation(final ConversationEntity conversation, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new InsertConversationCallable(this, conversation), continuation);
    }


    public ConversationDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfConversationEntity = new ConversationInsertAdapter(roomDatabase);
        // Adapters and statements this DAO does not keep are still created against the database.
        new ConversationUpdateAdapter(roomDatabase);
        this.__preparedStmtOfUpdateLastMessage = new UpdateLastMessageStatement(roomDatabase);
        new UpdateUnreadCountStatement(roomDatabase);
        new DeleteConversationByIdStatement(roomDatabase);
        new DeleteAllConversationsStatement(roomDatabase);
    }
}
