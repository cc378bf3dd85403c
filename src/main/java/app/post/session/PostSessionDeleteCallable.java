/*
 * When Room invokes call(), this deletes one session row by id inside a transaction and completes
 * with Unit. It borrows the DAO's shared delete statement and must hand it back whatever happens.
 */
package app.post.session;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class PostSessionDeleteCallable implements Callable {
    public final PostSessionDaoImpl daoImpl;
    public final String sessionId;

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        PostSessionDaoImpl postSessionDaoImpl = this.daoImpl;
        PostSessionDeleteStatement deleteStatement = postSessionDaoImpl.deleteStatement;
        RoomDatabase database = postSessionDaoImpl.database;
        SupportSQLiteStatement statement = deleteStatement.acquire();
        String id = this.sessionId;
        // A null id binds SQL NULL, and since id = NULL is never true, nothing is deleted.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        try {
            database.beginTransaction();
            try {
                // Binding happens before the transaction opens, so only the delete itself runs
                // inside it.
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            // Releasing in the outer finally returns the statement for reuse even when the
            // transaction throws.
            deleteStatement.release(statement);
        }
    }

    public PostSessionDeleteCallable(PostSessionDaoImpl postSessionDaoImpl, String id) {
        this.daoImpl = postSessionDaoImpl;
        this.sessionId = id;
    }
}
