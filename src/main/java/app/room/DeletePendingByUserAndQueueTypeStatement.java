/*
 * Supplies Room with the SQL that deletes a user's pending-upload rows of one queue type;
 * placeholder 1 takes the user id and placeholder 2 the queue type.
 */
package app.room;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase;

public final class DeletePendingByUserAndQueueTypeStatement extends SharedSQLiteStatement {
    public DeletePendingByUserAndQueueTypeStatement(SamsungHealthSyncDatabase samsungHealthSyncDatabase) {
        super(samsungHealthSyncDatabase);
    }

    @Override
    public final String createQuery() {
        String query;
        query = "DELETE FROM samsung_pending_uploads WHERE userId = ? AND queueType = ?";
        return query;
    }
}
