/*
 * Supplies Room with the SQL that deletes all pending-upload rows of the user bound to its single
 * placeholder; DeletePendingByUserCall runs it.
 */
package app.room;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase;

public final class DeletePendingByUserStatement extends SharedSQLiteStatement {
    public DeletePendingByUserStatement(SamsungHealthSyncDatabase samsungHealthSyncDatabase) {
        super(samsungHealthSyncDatabase);
    }

    @Override
    public final String createQuery() {
        String query;
        query = "DELETE FROM samsung_pending_uploads WHERE userId = ?";
        return query;
    }
}
