/*
 * Tells Room how to insert upload receipts: createQuery supplies an INSERT OR REPLACE over six
 * columns, and bind fills the placeholders from one receipt entity in the same order as the column
 * list.
 */
package app.room;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase;

public final class ReceiptInsertAdapter extends EntityInsertionAdapter {
    public ReceiptInsertAdapter(SamsungHealthSyncDatabase samsungHealthSyncDatabase) {
        super(samsungHealthSyncDatabase);
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, a receipt that clashes with a stored one on a unique key replaces it,
        // which makes this insert work as an upsert.
        return "INSERT OR REPLACE INTO `samsung_run_upload_receipts` (`userId`,`recordKey`,`payloadHash`,`hashVersion`,`confirmedAt`,`noteId`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        // Any other object type makes this cast throw ClassCastException.
        SamsungRunUploadReceiptEntity samsungRunUploadReceiptEntity = (SamsungRunUploadReceiptEntity) entity;
        String userId = samsungRunUploadReceiptEntity.getUserId();
        if (userId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, userId);
        }
        String recordKey = samsungRunUploadReceiptEntity.getRecordKey();
        if (recordKey == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, recordKey);
        }
        String payloadHash = samsungRunUploadReceiptEntity.getPayloadHash();
        if (payloadHash == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, payloadHash);
        }
        // hashVersion and confirmedAt are primitive numbers, bound as integers at positions 4 and
        // 5 with no null case.
        supportSQLiteStatement.bindLong(4, samsungRunUploadReceiptEntity.getHashVersion());
        supportSQLiteStatement.bindLong(5, samsungRunUploadReceiptEntity.getConfirmedAt());
        String noteId = samsungRunUploadReceiptEntity.getNoteId();
        if (noteId == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, noteId);
        }
    }
}
