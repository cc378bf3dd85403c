/*
 * Work unit that ConversationDaoImpl.insertConversation hands to CoroutinesRoom; it inserts one
 * conversation through the DAO's insertion adapter.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import app.chat.entity.ConversationEntity;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class InsertConversationCallable implements Callable<Unit> {
    
    public final ConversationDaoImpl dao;
    public final ConversationEntity conversationEntity;
    public InsertConversationCallable(ConversationDaoImpl dao, ConversationEntity conversationEntity) {
        this.dao = dao;
        this.conversationEntity = conversationEntity;
    }

    @Override
    public Unit call() throws Exception {
        ConversationDaoImpl daoImpl = this.dao;
        RoomDatabase roomDatabase = daoImpl.__db;
        // The insert is committed only if setTransactionSuccessful runs. An exception skips that
        // call, and endTransaction in finally then rolls the insert back.
        roomDatabase.beginTransaction();
        try {
            // The adapter's INSERT OR REPLACE overwrites a conversation that has the same key.
            daoImpl.__insertionAdapterOfConversationEntity.insert(conversationEntity);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
