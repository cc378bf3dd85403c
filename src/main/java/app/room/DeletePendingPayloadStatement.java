/*
 * Supplies Room with the SQL that deletes a pending-upload row only when user id, queue key and
 * payload JSON all match, bound in that order to placeholders 1 to 3.
 */
package app.room;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase;

public final class DeletePendingPayloadStatement extends SharedSQLiteStatement {
    public DeletePendingPayloadStatement(SamsungHealthSyncDatabase samsungHealthSyncDatabase) {
        super(samsungHealthSyncDatabase);
    }

    @Override
    public final String createQuery() {
        String query;
        query = "DELETE FROM samsung_pending_uploads\n           WHERE userId = ? AND queueKey = ? AND payloadJson = ?";
        return query;
    }
}
