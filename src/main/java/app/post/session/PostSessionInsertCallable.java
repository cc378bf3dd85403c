/*
 * Inserts one session entity through the DAO's shared insert adapter within a transaction, and
 * completes with Unit.
 */
package app.post.session;

import androidx.room.RoomDatabase;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class PostSessionInsertCallable implements Callable {
    public final PostSessionDaoImpl daoImpl;
    public final PostSessionEntity session;

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        PostSessionDaoImpl postSessionDaoImpl = this.daoImpl;
        RoomDatabase database = postSessionDaoImpl.database;
        database.beginTransaction();
        try {
            postSessionDaoImpl.insertAdapter.insert(this.session);
            // This line runs only when insert returns normally; if insert throws, endTransaction
            // in the finally block rolls the insert back.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    public PostSessionInsertCallable(PostSessionDaoImpl postSessionDaoImpl, PostSessionEntity postSessionEntity) {
        this.daoImpl = postSessionDaoImpl;
        this.session = postSessionEntity;
    }
}
