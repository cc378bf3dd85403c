/*
 * Sets a conversation's last message, last message time and update time through the DAO's shared
 * statement. call acquires the statement, binds the four values and runs it inside a transaction.
 * It hands the statement back in finally, even when the update throws.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class UpdateLastMessageCallable implements Callable<Unit> {
    
    public final ConversationDaoImpl dao;
    
    public final String lastMessage;
    public final Long lastMessageTime;
    public final long updateTime;
    public final String conversationId;
    
    /**
     * The argument order differs from ConversationDaoImpl.updateLastMessage; here the id comes
     * last.
     */
    public UpdateLastMessageCallable(ConversationDaoImpl dao, String lastMessage, Long lastMessageTime, long updateTime, String conversationId) {
        this.dao = dao;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.updateTime = updateTime;
        this.conversationId = conversationId;
    }

    @Override
    public Unit call() throws Exception {
        SharedSQLiteStatement statement = this.dao.__preparedStmtOfUpdateLastMessage;
        RoomDatabase roomDatabase = this.dao.__db;
        
        SupportSQLiteStatement actualStatement = statement.acquire();
        if (lastMessage == null) {
            actualStatement.bindNull(1);
        } else {
            actualStatement.bindString(1, lastMessage);
        }
        // A null time writes NULL into last_message_time; updateTime is a primitive and is bound
        // as given.
        if (lastMessageTime == null) {
            actualStatement.bindNull(2);
        } else {
            actualStatement.bindLong(2, lastMessageTime);
        }
        actualStatement.bindLong(3, updateTime);
        // A null id matches no row, so the update changes nothing.
        if (conversationId == null) {
            actualStatement.bindNull(4);
        } else {
            actualStatement.bindString(4, conversationId);
        }
        // Binding happens before the transaction begins. The outer finally releases the statement
        // after endTransaction, whether or not the update succeeded.
        try {
            roomDatabase.beginTransaction();
            try {
                actualStatement.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            statement.release(actualStatement);
        }
    }

}
