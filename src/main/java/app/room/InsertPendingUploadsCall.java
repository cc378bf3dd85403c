/*
 * Writes a batch of pending-upload entities through the DAO's insert adapter inside one
 * transaction and returns Unit.
 */
package app.room;

import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertPendingUploadsCall implements Callable {
    public final UploadQueueDaoImpl dao;
    public final List pendingUploads;

    public InsertPendingUploadsCall(UploadQueueDaoImpl uploadQueueDaoImpl, List list) {
        this.dao = uploadQueueDaoImpl;
        this.pendingUploads = list;
    }

    @Override
    public final Object call() {
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            // The adapter runs one insert per entity; if any of them throws,
            // setTransactionSuccessful is skipped and the whole batch rolls back.
            this.dao.pendingUploadAdapter.insert(this.pendingUploads);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
