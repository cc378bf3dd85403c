package app.room;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase;

/**
 * Shared delete of one user's pending row of one queue type and record key. Parameter 1 is the
 * user id, 2 the queue type and 3 the record key.
 */
public final class DeleteRunUploadByRecordKeyStatement extends SharedSQLiteStatement {
    public DeleteRunUploadByRecordKeyStatement(SamsungHealthSyncDatabase samsungHealthSyncDatabase) {
        super(samsungHealthSyncDatabase);
    }

    @Override
    public final String createQuery() {
        String query;
        query = "DELETE FROM samsung_pending_uploads WHERE userId = ? AND queueType = ? AND recordKey = ?";
        return query;
    }
}
