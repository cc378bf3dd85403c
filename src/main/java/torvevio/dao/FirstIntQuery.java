/*
 * Runs a Room query and returns the first column of its first row as an Integer, closing the
 * cursor and releasing the query whether or not reading succeeds.
 */
package torvevio.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class FirstIntQuery implements Callable<Integer> {
    public final RoomSQLiteQuery query;
    public final TorveVioDaoImpl dao;

    public FirstIntQuery(TorveVioDaoImpl torveVioDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = torveVioDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public Integer call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // No rows and a NULL first cell both give null, so callers see null rather than 0.
            Integer result = cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
            return result;
        }
        finally {
            cursor.close();
            this.query.release();
        }
    }
}
