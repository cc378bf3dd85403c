/*
 * For one user's pending-upload rows whose queue key is in a given list, adds one to the retry
 * count and writes a fixed lastError text, returning how many rows changed. The update runs in its
 * own transaction, and its SQL is rebuilt on each call to fit the number of keys.
 */
package app.room;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

public final class IncrementRetryCountCall implements Callable {
    public final UploadQueueDaoImpl dao;
    public final List queueKeys;
    public final String lastError;
    public final String userId;

    public IncrementRetryCountCall(UploadQueueDaoImpl uploadQueueDaoImpl, List list, String str) {
        this.dao = uploadQueueDaoImpl;
        this.queueKeys = list;
        // The stored error text is always "upload"
        this.lastError = "upload";
        this.userId = str;
    }

    @Override
    public final Object call() {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE samsung_pending_uploads");
        builder.append("\n");
        // SQLite computes retryCount + 1 per row at write time, so a stored 2 becomes 3 whatever
        // value the caller last read.
        builder.append("           SET retryCount = retryCount + 1, lastError = ");
        builder.append("?");
        builder.append("\n");
        String str = this.lastError;
        // Placeholder order is lastError, then user id, then the keys: with 2 keys the statement
        // has 4 placeholders, and the keys take positions 3 and 4.
        builder.append("           WHERE userId = ").append("?").append(" AND queueKey IN (");
        StringUtil.appendPlaceholders(builder, this.queueKeys.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.dao.database.compileStatement(builder.toString());
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        String str2 = this.userId;
        if (str2 == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str2);
        }
        // Positions 1 and 2 are already taken by the error text and the user id, so the keys start
        // at 3.
        int i = 3;
        for (String str3 : (List<String>) this.queueKeys) {
            if (str3 == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, str3);
            }
            i++;
        }
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            Integer valueOf = Integer.valueOf(statement.executeUpdateDelete());
            database.setTransactionSuccessful();
            return valueOf;
        } finally {
            database.endTransaction();
        }
    }
}
