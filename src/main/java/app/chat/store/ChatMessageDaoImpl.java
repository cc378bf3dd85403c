/*
 * Runs chat message deletes, updates and inserts on a Room database, each as a Callable that
 * CoroutinesRoom executes off the calling thread. The constructor builds the adapters and shared
 * statements once, and the methods and InsertMessageCallable use the kept ones through the public
 * fields. Every write begins a transaction and marks it successful only after its statement runs.
 * It ends the transaction in finally, so an exception rolls the change back.
 */
package app.chat.store;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.ChatMessageEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.concurrent.Callable;

public final class ChatMessageDaoImpl implements ChatMessageDao {
    public final RoomDatabase __db;
    public final ChatMessageInsertAdapter __insertionAdapterOfChatMessageEntity;
    public final ChatMessageUpdateAdapter __updateAdapterOfChatMessageEntity;
    public final DeleteMessageByIdStatement __preparedStmtOfDeleteMessageById;

    @Override
    public final Object deleteMessageById(String messageId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement must be handed back in the outer finally, or later deletes
                // cannot reuse the compiled statement.
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageById.acquire();
                // A null id binds SQL NULL, and message_id = NULL is never true, so such a delete
                // removes nothing.
                if (messageId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, messageId);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // The count of removed rows is ignored, so deleting an id that is not
                        // stored finishes without error.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteMessageById.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public final Object updateMessage(final ChatMessageEntity chatMessageEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the entity and runs the UPDATE keyed on message_id. If no row
                    // holds that id, nothing changes and no error is raised.
                    __updateAdapterOfChatMessageEntity.handle(chatMessageEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertMessage(final ChatMessageEntity chatMessageEntity, Continuation<? super Unit> chatContinuation) {
        // InsertMessageCallable reads __db and the insertion adapter from this instance, so both
        // fields must be set before any insert runs.
        return CoroutinesRoom.execute(this.__db, true, new InsertMessageCallable(this, chatMessageEntity), chatContinuation);
    }




    public ChatMessageDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfChatMessageEntity = new ChatMessageInsertAdapter(roomDatabase);
        // Adapters and statements this DAO does not keep are still created against the database.
        new ChatMessageDeleteAdapter(roomDatabase);
        this.__updateAdapterOfChatMessageEntity = new ChatMessageUpdateAdapter(roomDatabase);
        new UpdateLikeStatusStatement(roomDatabase);
        new UpdateFinishedStatusStatement(roomDatabase);
        this.__preparedStmtOfDeleteMessageById = new DeleteMessageByIdStatement(roomDatabase);
        new DeleteMessagesByConversationStatement(roomDatabase);
        new DeleteAllMessagesStatement(roomDatabase);
    }
}
