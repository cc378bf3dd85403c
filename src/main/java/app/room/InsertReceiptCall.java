/*
 * Writes one upload receipt through the DAO's receipt adapter inside a transaction and returns
 * Unit; the adapter's INSERT OR REPLACE is what lets the DAO expose this as upsertReceipt.
 */
package app.room;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertReceiptCall implements Callable {
    public final UploadQueueDaoImpl dao;
    public final SamsungRunUploadReceiptEntity receipt;

    public InsertReceiptCall(UploadQueueDaoImpl uploadQueueDaoImpl, SamsungRunUploadReceiptEntity samsungRunUploadReceiptEntity) {
        this.dao = uploadQueueDaoImpl;
        this.receipt = samsungRunUploadReceiptEntity;
    }

    @Override
    public final Object call() {
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            // If the insert throws, endTransaction rolls it back and nothing is stored.
            this.dao.receiptAdapter.insert(this.receipt);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
