/*
 * Deletes the pending-upload rows that match both a user id and a queue type through the DAO's
 * shared precompiled statement, and returns how many rows were removed.
 */
package app.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeletePendingByUserAndQueueTypeCall implements Callable {
    public final UploadQueueDaoImpl dao;
    public final String userId;
    public final String queueType;

    public DeletePendingByUserAndQueueTypeCall(UploadQueueDaoImpl uploadQueueDaoImpl, String str, String str2) {
        this.dao = uploadQueueDaoImpl;
        this.userId = str;
        this.queueType = str2;
    }

    @Override
    public final Object call() {
        SharedSQLiteStatement sharedSQLiteStatement = this.dao.deletePendingByUserAndQueueTypeStatement;
        RoomDatabase database = this.dao.database;
        // acquire hands out the shared statement, which must be handed back with release; the
        // outer finally does this even when the delete fails.
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        String str = this.userId;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        String str2 = this.queueType;
        if (str2 == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str2);
        }
        try {
            // The transaction sits inside the release block, so endTransaction commits or rolls
            // back before the statement is returned for reuse.
            database.beginTransaction();
            try {
                Integer valueOf = Integer.valueOf(statement.executeUpdateDelete());
                database.setTransactionSuccessful();
                return valueOf;
            } finally {
                database.endTransaction();
            }
        } finally {
            sharedSQLiteStatement.release(statement);
        }
    }
}
