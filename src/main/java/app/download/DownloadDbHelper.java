/*
 * Opens a SQLite database of download records at schema version 2. It creates a single
 * prdownloader table when the database is first made, and adds the support_resume column when an
 * older schema is upgraded.
 */
package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        super(context, "prdownloader.db", null, 2);
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // The last two column fragments have no leading space, so their text follows the preceding
        // comma directly; IF NOT EXISTS leaves an existing table as it is.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " + "prdownloader" + "(" 
                    + " " + "id" + " INTEGER PRIMARY KEY," 
                    + " " + "url" + " VARCHAR," 
                    + " " + "etag" + " VARCHAR," 
                    + " " + "dir_path" + " VARCHAR," 
                    + " " + "file_name" + " VARCHAR," 
                    + " " + "total_bytes" + " INTEGER," // 总共的字节数
                    + " " + "downloaded_bytes" + " INTEGER," 
                    + " " + "last_modified_at" + " INTEGER," 
                    + " " + "status" + " INTEGER," 
                    + " " + "reason" + " INTEGER," 
                    + "failed_num" + " INTEGER," // 失败次数
                    + "support_resume" + " INTEGER"  // 是否支持断点续传
                    + ")");
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade to a higher version runs this same ALTER; a fresh install gets
        // support_resume from onCreate instead, without the DEFAULT 0.
        if (newVersion > oldVersion) {
            db.execSQL("ALTER TABLE prdownloader ADD COLUMN support_resume INTEGER DEFAULT 0"); // 0: false, 1: true
        }
    }
}
