/*
 * Supplies Room with the SQL that deletes a user's upload receipts for one note id;
 * deleteReceiptByNoteId binds the user id first and the note id second.
 */
package app.room;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase;

public final class DeleteReceiptByNoteIdStatement extends SharedSQLiteStatement {
    public DeleteReceiptByNoteIdStatement(SamsungHealthSyncDatabase samsungHealthSyncDatabase) {
        super(samsungHealthSyncDatabase);
    }

    @Override
    public final String createQuery() {
        String query;
        query = "DELETE FROM samsung_run_upload_receipts WHERE userId = ? AND noteId = ?";
        return query;
    }
}
