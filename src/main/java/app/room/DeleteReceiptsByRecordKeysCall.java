/*
 * Deletes one user's rows from the upload-receipts table whose record key is in a given list, and
 * returns the deleted count. The SQL is rebuilt per call so the IN list gets exactly one
 * placeholder per key; deleteRunUploadForManualRefresh in the DAO creates it.
 */
package app.room;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteReceiptsByRecordKeysCall implements Callable {
    public final UploadQueueDaoImpl dao;
    public final List recordKeys;
    public final String userId;

    public DeleteReceiptsByRecordKeysCall(UploadQueueDaoImpl uploadQueueDaoImpl, List list, String str) {
        this.dao = uploadQueueDaoImpl;
        this.recordKeys = list;
        this.userId = str;
    }

    @Override
    public final Object call() {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM samsung_run_upload_receipts WHERE userId = ");
        builder.append("?");
        builder.append(" AND recordKey IN (");
        // Two keys give recordKey IN (?,?), which makes three placeholders in all together with
        // the user id.
        StringUtil.appendPlaceholders(builder, this.recordKeys.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.dao.database.compileStatement(builder.toString());
        String str = this.userId;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // Keys bind from position 2 in list order; a null key binds SQL NULL, which an IN
        // comparison never matches.
        int i = 2;
        for (String str2 : (List<String>) this.recordKeys) {
            if (str2 == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, str2);
            }
            i++;
        }
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        // endTransaction rolls this back if the delete throws before setTransactionSuccessful.
        try {
            Integer valueOf = Integer.valueOf(statement.executeUpdateDelete());
            database.setTransactionSuccessful();
            return valueOf;
        } finally {
            database.endTransaction();
        }
    }
}
