/*
 * Reads at most one upload receipt from a prepared query and returns it, or null when the query
 * finds no row. findReceipt builds the query; like the list reader, this closes the cursor and
 * releases the query when done.
 */
package app.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class QueryReceiptCall implements Callable {
    public final UploadQueueDaoImpl dao;
    public final RoomSQLiteQuery query;

    public QueryReceiptCall(UploadQueueDaoImpl uploadQueueDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = uploadQueueDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        // Stays null unless moveToFirst finds a row, which is how a missing receipt is reported to
        // the caller.
        SamsungRunUploadReceiptEntity samsungRunUploadReceiptEntity = null;
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "recordKey");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "payloadHash");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "hashVersion");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "confirmedAt");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "noteId");
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                // Constructor order is userId, recordKey, payloadHash, hashVersion, confirmedAt,
                // noteId. hashVersion and confirmedAt are read as numbers with no null check.
                samsungRunUploadReceiptEntity = new SamsungRunUploadReceiptEntity(cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3), cursor.getInt(columnIndexOrThrow4), cursor.getLong(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
            }
            return samsungRunUploadReceiptEntity;
        } finally {
            // Runs on every exit, including a thrown read, so the pooled query is always released.
            cursor.close();
            this.query.release();
        }
    }
}
