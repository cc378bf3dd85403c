/*
 * Tells Room how to insert pending-upload entities: createQuery supplies the INSERT OR REPLACE
 * SQL, and bind copies each entity's fields into its eight placeholders before every insert. Room
 * compiles the SQL and calls bind once per entity, so the placeholder numbers in bind must follow
 * the column order in the SQL.
 */
package app.room;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase;

public final class PendingUploadInsertAdapter extends EntityInsertionAdapter {
    public PendingUploadInsertAdapter(SamsungHealthSyncDatabase samsungHealthSyncDatabase) {
        super(samsungHealthSyncDatabase);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a unique key overwrite that
        // row instead of failing the insert.
        return "INSERT OR REPLACE INTO `samsung_pending_uploads` (`queueKey`,`userId`,`queueType`,`recordKey`,`payloadJson`,`createdAt`,`retryCount`,`lastError`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        // The cast throws ClassCastException for any other type, so only pending-upload entities
        // may be passed to this adapter.
        SamsungPendingUploadEntity samsungPendingUploadEntity = (SamsungPendingUploadEntity) entity;
        String queueKey = samsungPendingUploadEntity.getQueueKey();
        if (queueKey == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, queueKey);
        }
        String userId = samsungPendingUploadEntity.getUserId();
        if (userId == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, userId);
        }
        String queueType = samsungPendingUploadEntity.getQueueType();
        if (queueType == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, queueType);
        }
        String recordKey = samsungPendingUploadEntity.getRecordKey();
        if (recordKey == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, recordKey);
        }
        String payloadJson = samsungPendingUploadEntity.getPayloadJson();
        if (payloadJson == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, payloadJson);
        }
        // createdAt and retryCount are primitives, so they are bound as integers at positions 6
        // and 7 with no null case.
        long createdAt = samsungPendingUploadEntity.getCreatedAt();
        supportSQLiteStatement.bindLong(6, createdAt);
        supportSQLiteStatement.bindLong(7, samsungPendingUploadEntity.getRetryCount());
        String lastError = samsungPendingUploadEntity.getLastError();
        if (lastError == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, lastError);
        }
    }
}
