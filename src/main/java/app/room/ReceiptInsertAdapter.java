package app.room;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase;

/**
 * Writes one receipt row. OR REPLACE lets a newer row for a conflicting key overwrite the stored
 * payloadHash, hashVersion, confirmedAt and noteId.
 */
public final class ReceiptInsertAdapter extends EntityInsertionAdapter {
    public ReceiptInsertAdapter(SamsungHealthSyncDatabase samsungHealthSyncDatabase) {
        super(samsungHealthSyncDatabase);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `samsung_run_upload_receipts` (`userId`,`recordKey`,`payloadHash`,`hashVersion`,`confirmedAt`,`noteId`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Positions 1 to 6 must match the column list in createQuery. hashVersion and confirmedAt
        // are always bound as numbers, while the text fields may be NULL.
        SamsungRunUploadReceiptEntity samsungRunUploadReceiptEntity = (SamsungRunUploadReceiptEntity) obj;
        String str = samsungRunUploadReceiptEntity.getUserId();
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        String str2 = samsungRunUploadReceiptEntity.getRecordKey();
        if (str2 == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str2);
        }
        String str3 = samsungRunUploadReceiptEntity.getPayloadHash();
        if (str3 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str3);
        }
        supportSQLiteStatement.bindLong(4, samsungRunUploadReceiptEntity.getHashVersion());
        supportSQLiteStatement.bindLong(5, samsungRunUploadReceiptEntity.getConfirmedAt());
        String str4 = samsungRunUploadReceiptEntity.getNoteId();
        if (str4 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str4);
        }
    }
}
