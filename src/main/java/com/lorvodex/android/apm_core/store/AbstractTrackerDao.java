/*
 * Base for data-access objects over one shared SQLite database. The constructor creates the single
 * TrackerDbHelper with double-checked locking, then opens its writable database with write-ahead
 * logging. Subclasses implement insert, query, delete and count, and check isOpen before touching
 * the database.
 */
package com.lorvodex.android.apm_core.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import db.TrackerDbHelper;

public abstract class AbstractTrackerDao<T> {
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public SQLiteDatabase database;

    public final boolean isOpen() {
        return database != null && database.isOpen();
    }

    public AbstractTrackerDao(Context context) {
        try {
            if (isOpen() || initialized.getAndSet(true)) {
                return;
            }
            // Double-checked locking on the helper class, so every DAO instance shares one helper.
            if (TrackerDbHelper.instance == null) {
                synchronized (TrackerDbHelper.class) {
                    if (TrackerDbHelper.instance == null) {
                        TrackerDbHelper.instance = new TrackerDbHelper(context.getApplicationContext());
                    }
                }
            }
            this.database = TrackerDbHelper.instance.getWritableDatabase();
            this.database.enableWriteAheadLogging();
        } catch (Exception e) {
            // A failure resets the flag. If it happens before database is assigned, isOpen stays
            // false and the subclass methods return their fallback values.
            initialized.set(false);
        }
    }

    public abstract long insert(TrackerData data);

    public abstract List<T> query();

    public abstract boolean delete(List<T> list);

    public abstract long count();
}
