/*
 * Runs one prepared Room query against the dao's database and maps the first result row to a
 * RunCadenceBatchEntity. When the query returns no rows, the result is null. The dao supplies only
 * the database, while this callable owns the query and releases it when call ends. Being a
 * Callable lets the caller decide which thread runs the read.
 */
package run.recovery.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class BatchSelectCallable implements Callable<RunCadenceBatchEntity> {
    public final RunRecoveryDaoImpl dao;
    /**
     * Released in the finally block of call, so each instance serves a single call.
     */
    public final RoomSQLiteQuery query;

    public BatchSelectCallable(RunRecoveryDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final RunCadenceBatchEntity call() throws Exception {
        RunCadenceBatchEntity batch;
        RoomDatabase database = this.dao.__db;
        RoomSQLiteQuery roomQuery = this.query;
        Cursor cursor = DBUtil.query(database, roomQuery, false, null);
        try {
            // Columns are found by name, so the order of the SELECT list does not matter. A column
            // that is missing makes getColumnIndexOrThrow throw before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "client_session_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "batch_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "source_generation");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "section_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "first_sequence");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "last_sequence");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "item_count");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "state_version");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "attempt_token");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "attempt_count");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at_millis");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "next_attempt_elapsed_millis");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "next_attempt_wall_time_millis");
            // Only the first row is mapped, and any further rows are ignored.
            if (cursor.moveToFirst()) {
                // Text and boxed Long columns are checked with isNull so that NULL stays null.
                // Columns read with getLong or getInt get no such check and come back as 0 for
                // NULL on a SQLite cursor.
                String str = cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow);
                batch = new RunCadenceBatchEntity(str, cursor.getLong(columnIndexOrThrow2), cursor.getLong(columnIndexOrThrow3), cursor.getLong(columnIndexOrThrow4), cursor.getLong(columnIndexOrThrow5), cursor.getLong(columnIndexOrThrow6), cursor.getInt(columnIndexOrThrow7), cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8), cursor.getLong(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.getInt(columnIndexOrThrow11), cursor.getLong(columnIndexOrThrow12), cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)), cursor.isNull(columnIndexOrThrow14) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow14)));
            } else {
                batch = null;
            }
            return batch;
        } finally {
            // Both the cursor and the query are freed even when mapping throws.
            cursor.close();
            roomQuery.release();
        }
    }
}
