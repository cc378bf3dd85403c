/*
 * Deletes every pending-upload row of one user through the DAO's shared one-placeholder statement
 * and returns the deleted row count.
 */
package app.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeletePendingByUserCall implements Callable {
    public final UploadQueueDaoImpl dao;
    public final String userId;

    public DeletePendingByUserCall(UploadQueueDaoImpl uploadQueueDaoImpl, String str) {
        this.dao = uploadQueueDaoImpl;
        this.userId = str;
    }

    @Override
    public final Object call() throws Exception {
        SharedSQLiteStatement sharedStatement = this.dao.deletePendingByUserStatement;
        RoomDatabase database = this.dao.database;
        // A null user id binds SQL NULL, and since userId = NULL is never true, no rows are
        // deleted in that case.
        SupportSQLiteStatement statement = sharedStatement.acquire();
        String str = this.userId;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        try {
            database.beginTransaction();
            try {
                Integer valueOf = Integer.valueOf(statement.executeUpdateDelete());
                database.setTransactionSuccessful();
                return valueOf;
            } finally {
                database.endTransaction();
            }
        } finally {
            // Released only after the transaction has ended, so the shared statement can be handed
            // out again.
            sharedStatement.release(statement);
        }
    }
}
