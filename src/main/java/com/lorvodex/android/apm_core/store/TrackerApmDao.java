/*
 * Stores events as rows of the "apm" table through the shared database. Each method returns a
 * fallback when the database is not open or a call throws: 0 for count, -1 for insert, null for
 * query and false for delete. query reads the oldest rows first in a capped batch, so a reader can
 * delete each batch by id and then read the next.
 */
package com.lorvodex.android.apm_core.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackerApmDao extends AbstractTrackerDao<TrackerData> {
    public TrackerApmDao(Context context) {
        super(context);
    }

    @Override
    public final long count() {
        if (!isOpen()) {
            return 0;
        }
        try {
            return DatabaseUtils.queryNumEntries(this.database, "apm");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final long insert(TrackerData val) {
        if (!isOpen()) {
            return -1;
        }
        try {
            final ContentValues contentValues = new ContentValues(4);
            contentValues.put("eventName", val.eventName);
            contentValues.put("eventId", val.eventId);
            contentValues.put("data", val.data);
            contentValues.put("createTime", System.currentTimeMillis());
            return this.database.insert("apm", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final List<TrackerData> query() {
        if (!isOpen()) {
            return null;
        }
        try {
            try (final Cursor query = this.database.query("apm", new String[]{"id", "eventName", "eventId", "data"}, null, null, null, null, "id ASC LIMIT + 100")) {
                final ArrayList<TrackerData> list = new ArrayList<>();
                while (query.moveToNext()) {
                    // Columns are read by position, in the order of the projection above.
                    list.add(new TrackerData(query.getLong(0), query.getString(1), query.getString(2), query.getBlob(3)));
                }
                return list;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    @Override
    public final boolean delete(List<TrackerData> list) {
        if (!isOpen()) {
            return false;
        }
        try {
            for (TrackerData trackerData : list) {
                database.delete("apm", "id = " + trackerData.id, null);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
