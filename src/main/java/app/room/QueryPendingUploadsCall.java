/*
 * Runs a prepared pending-upload query and turns every result row into a pending-upload entity,
 * returning them as a list in cursor order. findByQueueType, findByRecordKeys and
 * findStaleRunUploads all pass their queries here; the query is released after reading, so each
 * query object serves a single call.
 */
package app.room;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryPendingUploadsCall implements Callable {
    public final UploadQueueDaoImpl dao;
    public final RoomSQLiteQuery query;

    public QueryPendingUploadsCall(UploadQueueDaoImpl uploadQueueDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = uploadQueueDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        // Passes no cancellation signal here and asks for no copy of the cursor.
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Columns are found by name, so SELECT * works whatever the table's column order; a
            // missing column makes this throw IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "queueKey");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "queueType");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "recordKey");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "payloadJson");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "lastError");
            // Sized to the row count so the list never has to grow; a query with no rows returns
            // an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes the columns in table order. Text columns map SQL NULL to
                // null.
                arrayList.add(new SamsungPendingUploadEntity(cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.getLong(columnIndexOrThrow6), cursor.getInt(columnIndexOrThrow7), cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8)));
            }
            return arrayList;
        } finally {
            // Runs on every exit, including a failed read, so the cursor is closed and the query
            // goes back to Room's pool.
            cursor.close();
            this.query.release();
        }
    }
}
