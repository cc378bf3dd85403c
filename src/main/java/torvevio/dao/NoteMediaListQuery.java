/*
 * Runs a Room query whose rows carry the seven sport_note_medias columns and turns every row into
 * a SportNoteMediaEntity, keeping cursor order. Columns are looked up by name, so the SELECT may
 * list them in any order. The cursor and query are released in finally even when mapping throws.
 */
package torvevio.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.sport.entity.SportNoteMediaEntity;

public final class NoteMediaListQuery implements Callable<List<SportNoteMediaEntity>> {
    public final RoomSQLiteQuery query;
    public final TorveVioDaoImpl dao;

    public NoteMediaListQuery(TorveVioDaoImpl torveVioDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = torveVioDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public List<SportNoteMediaEntity> call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Each lookup throws if the result set lacks that column, so the call fails before any
            // row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            int mediaUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_uri");
            int mediaKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_key");
            int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
            int orderIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order_index");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            ArrayList<SportNoteMediaEntity> arrayList = new ArrayList<SportNoteMediaEntity>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once. An empty
            // result yields an empty list, never null.
            while (cursor.moveToNext()) {
                // Only the three text columns are checked for NULL. The rest are read as numbers
                // straight into the constructor, in the entity's field order.
                SportNoteMediaEntity sportNoteMediaEntity = new SportNoteMediaEntity(cursor.getLong(idIndex), cursor.isNull(sessionIdIndex) ? null : cursor.getString(sessionIdIndex), cursor.isNull(mediaUriIndex) ? null : cursor.getString(mediaUriIndex), cursor.isNull(mediaKeyIndex) ? null : cursor.getString(mediaKeyIndex), cursor.getInt(mediaTypeIndex), cursor.getInt(orderIndexIndex), cursor.getLong(createTimeIndex));
                arrayList.add(sportNoteMediaEntity);
            }
            return arrayList;
        }
        finally {
            cursor.close();
            this.query.release();
        }
    }
}
