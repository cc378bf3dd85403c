/*
 * Deletes one user's rows from the pending-uploads table whose queue key is in a given list, and
 * returns the number of rows removed as an Integer. The SQL is rebuilt on every call because the
 * IN list needs one placeholder per key, so a shared precompiled statement cannot be used.
 */
package app.room;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeletePendingByQueueKeysCall implements Callable {
    public final UploadQueueDaoImpl dao;
    public final List queueKeys;
    public final String userId;

    public DeletePendingByQueueKeysCall(UploadQueueDaoImpl uploadQueueDaoImpl, List list, String str) {
        this.dao = uploadQueueDaoImpl;
        this.queueKeys = list;
        this.userId = str;
    }

    @Override
    public final Object call() {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM samsung_pending_uploads");
        builder.append("\n");
        builder.append("           WHERE userId = ");
        builder.append("?");
        builder.append(" AND queueKey IN (");
        // Adds one comma-separated placeholder per key, so 3 keys give queueKey IN (?,?,?). An
        // empty list gives IN (), which SQLite accepts as matching no rows.
        StringUtil.appendPlaceholders(builder, this.queueKeys.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.dao.database.compileStatement(builder.toString());
        String str = this.userId;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // Placeholder 1 holds the user id, so the keys start at position 2 and bind in list order.
        int i = 2;
        for (String str2 : (List<String>) this.queueKeys) {
            if (str2 == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, str2);
            }
            i++;
        }
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // transaction back.
        try {
            Integer valueOf = Integer.valueOf(statement.executeUpdateDelete());
            database.setTransactionSuccessful();
            return valueOf;
        } finally {
            database.endTransaction();
        }
    }
}
