package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database behind the apm_core tracker DAOs. Its one table, "apm", holds the queued
 * events that TrackerApmDao inserts, reads back in id order and deletes once they are sent.
 */
public final class TrackerDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "apm_tracker.db";
    private static final int DB_VERSION = 1;

    /** The process-wide helper, created by AbstractTrackerDao under this class's lock. */
    public static volatile TrackerDbHelper instance;

    public TrackerDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns as TrackerApmDao writes and reads them: id, eventName, eventId, data, createTime.
        db.execSQL("CREATE TABLE IF NOT EXISTS apm ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "eventName TEXT, "
                + "eventId TEXT, "
                + "data BLOB, "
                + "createTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Queued events are only a send buffer, so an upgrade starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS apm");
        onCreate(db);
    }
}
