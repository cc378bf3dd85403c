/*
 * Runs a prepared Room query on the owning DAO's database and turns every result row into a
 * RunAcceptedPointEntity, returned as a list in cursor order. The caller binds the query's
 * arguments beforehand. call closes the cursor and releases the query, so an instance should not
 * be called twice.
 */
package run.recovery.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AcceptedPointListQuery implements Callable {
    public final RunRecoveryDaoImpl owner;
    public final RoomSQLiteQuery query;

    public AcceptedPointListQuery(RunRecoveryDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase database = owner.__db;
        // false means the cursor is not copied into memory first, and the null cancellation signal
        // means the read cannot be cancelled.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Indexes are looked up by name, so column order in the SELECT does not matter, but a
            // missing column throws before any row is read.
            int clientSessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "client_session_id");
            int sourceGenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_generation");
            int sequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
            int sectionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_id");
            int eventTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_time_millis");
            int batchIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batch_id");
            int keyVerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload_key_version");
            int ivIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypted_payload_iv");
            int ctIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypted_payload_ciphertext");

            // Sized from the row count so the list does not grow while filling. An empty result
            // yields an empty list, never null.
            ArrayList<RunAcceptedPointEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String clientSessionId = cursor.isNull(clientSessionIdIndex)
                        ? null : cursor.getString(clientSessionIdIndex);
                long sourceGeneration = cursor.getLong(sourceGenIndex);
                long sequence = cursor.getLong(sequenceIndex);
                long sectionId = cursor.getLong(sectionIdIndex);
                long eventTimeMillis = cursor.getLong(eventTimeIndex);
                // A NULL batch_id stays a null Long, which is how a point not yet given a batch is
                // told apart from batch id zero.
                Long batchId = cursor.isNull(batchIdIndex)
                        ? null : cursor.getLong(batchIdIndex);
                int keyVersion = cursor.getInt(keyVerIndex);
                // The payload iv and ciphertext blobs are passed on exactly as stored; nothing is
                // decrypted here.
                byte[] iv = cursor.isNull(ivIndex)
                        ? null : cursor.getBlob(ivIndex);
                byte[] ciphertext = cursor.isNull(ctIndex)
                        ? null : cursor.getBlob(ctIndex);
                result.add(new RunAcceptedPointEntity(
                        clientSessionId, sourceGeneration, sequence, sectionId,
                        eventTimeMillis, batchId, keyVersion, iv, ciphertext));
            }
            return result;
        } finally {
            // Runs in finally, so the cursor closes and the query goes back to Room's pool even if
            // a column lookup or read throws.
            cursor.close();
            query.release();
        }
    }
}
