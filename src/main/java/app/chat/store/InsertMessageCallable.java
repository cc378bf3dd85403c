/*
 * Work unit that ChatMessageDaoImpl.insertMessage hands to CoroutinesRoom; it writes one message
 * through the DAO's insertion adapter inside a transaction.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import app.chat.entity.ChatMessageEntity;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class InsertMessageCallable implements Callable<Unit> {
    
    public final ChatMessageDaoImpl dao;

    public final ChatMessageEntity chatMessageEntity;

    
    public InsertMessageCallable(ChatMessageDaoImpl dao, ChatMessageEntity chatMessageEntity) {
        this.dao = dao;
        this.chatMessageEntity = chatMessageEntity;
    }

    @Override
    public Unit call() throws Exception {
        ChatMessageDaoImpl daoImpl = this.dao;
        RoomDatabase roomDatabase = daoImpl.__db;
        // The insert is committed only if setTransactionSuccessful is reached. A throwing insert
        // leaves it unset, and endTransaction rolls the insert back.
        roomDatabase.beginTransaction();
        try {
            // INSERT OR REPLACE here overwrites a stored message that has a clashing key.
            daoImpl.__insertionAdapterOfChatMessageEntity.insert(chatMessageEntity);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
