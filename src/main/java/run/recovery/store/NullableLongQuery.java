/*
 * Runs a prepared Room query and returns the first column of its first row as a Long, then closes
 * the cursor and releases the query.
 */
package run.recovery.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class NullableLongQuery implements Callable {
    public final RunRecoveryDaoImpl owner;
    public final RoomSQLiteQuery query;

    public NullableLongQuery(RunRecoveryDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase database = owner.__db;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            Long result = null;
            // Null comes back both when no row matches and when the value is SQL NULL, so callers
            // cannot tell those cases apart. Any rows after the first are ignored.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
