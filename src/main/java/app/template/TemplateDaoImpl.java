/*
 * Room-backed TemplateDao over the xy_dsl_templates table. insert writes one entity through
 * TemplateInsertAdapter inside a transaction. findByName reads the first matching row at once on
 * the calling thread, while getAll defers its query into an RxJava Single that reads every row
 * when subscribed. Both readers map the same seven columns by name into the TemplateEntity
 * constructor in the order name, url, md5, version, local_path, android_min_version_code,
 * file_type.
 */
package app.template;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorvodex.android.sellavel.template.TemplateDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TemplateDaoImpl implements TemplateDao {

    public final RoomDatabase database;

    /**
     * Built once here and reused for every insert; it supplies the INSERT OR REPLACE statement.
     */
    public final TemplateInsertAdapter insertAdapter;

    public TemplateDaoImpl(TemplateDatabase templateDatabase) {
        this.database = templateDatabase;
        this.insertAdapter = new TemplateInsertAdapter(templateDatabase);
        new TemplateDeleteAdapter(templateDatabase);
        new TemplateLocalPathUpdate(templateDatabase);
    }

    @Override
    public final void insert(TemplateEntity entity) {
        RoomDatabase roomDatabase = this.database;
        // Room guard that fails fast if this blocking call is made inside a suspending
        // transaction.
        roomDatabase.assertNotSuspendingTransaction();
        // The transaction makes the insert commit as a unit; unless setTransactionSuccessful is
        // reached, endTransaction in the finally block rolls back, so an exception from the insert
        // leaves the table unchanged.
        roomDatabase.beginTransaction();
        try {
            this.insertAdapter.insert((Object) entity);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public final TemplateEntity findByName(String str) {
        String str2;
        // Acquires a pooled query with one argument slot; it must be released, which the finally
        // block does.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM xy_dsl_templates WHERE name = ?", 1);
        // A null name binds SQL NULL, and since name = NULL is never true in SQL, the lookup then
        // returns null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // Runs the query at once on the calling thread.
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter; a missing
            // column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "url");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "md5");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "version");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "local_path");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "android_min_version_code");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "file_type");
            // Only the first row is read; if several rows share the name the rest are ignored, and
            // an empty result gives null.
            if (query.moveToFirst()) {
                String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string4 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String string5 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String string6 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                if (!query.isNull(columnIndexOrThrow7)) {
                    str2 = query.getString(columnIndexOrThrow7);
                } else {
                    str2 = null;
                }
                return new TemplateEntity(string, string2, string3, string4, string5, string6, str2);
            }
            return null;
        } finally {
            // Closing the cursor and releasing the query run on every path, including the early
            // returns and exceptions.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final io.reactivex.Single<List<TemplateEntity>> getAll() {
        // The query is acquired now but runs only when the Single is subscribed, and again on each
        // subscription.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM xy_dsl_templates", 0);
        return io.reactivex.Single.fromCallable(new Callable<List<TemplateEntity>>() {
            @Override
            public final List<TemplateEntity> call() throws Exception {
                int i10;
                String str;
                Cursor query = DBUtil.query(TemplateDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "md5");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "version");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "local_path");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "android_min_version_code");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "file_type");
                    // Presized to the row count; an empty table yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        if (query.isNull(columnIndexOrThrow)) {
                            i10 = columnIndexOrThrow;
                            str = null;
                        } else {
                            String string = query.getString(columnIndexOrThrow);
                            i10 = columnIndexOrThrow;
                            str = string;
                        }
                        String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        String string4 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        String string5 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        String string6 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                        String string7 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        TemplateEntity templateEntity = new TemplateEntity(str, string2, string3, string4, string5, string6, string7);
                        columnIndexOrThrow = i10;
                        arrayList.add(templateEntity);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            @Override
            public final void finalize() {
                // The query is released only when the callable is finalized, not after each call,
                // so every subscription reuses the same query.
                acquire.release();
            }
        });
    }
}
