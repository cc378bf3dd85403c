/*
 * Runs a prepared Room query on the owning DAO's database and maps every returned row into a
 * RunCadenceSampleEntity, keeping cursor order. The caller binds the query's arguments. call
 * closes the cursor and releases the query, so an instance should be called once.
 */
package run.recovery.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DeliveryRecordListQuery implements Callable {
    public final RunRecoveryDaoImpl owner;
    public final RoomSQLiteQuery query;

    public DeliveryRecordListQuery(RunRecoveryDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase database = owner.__db;
        // Executes synchronously on the calling thread, without copying the cursor and without a
        // cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Lookups by name throw if the query omits any of the nine columns, and they do so
            // before the first row is read.
            int clientSessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "client_session_id");
            int sourceGenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_generation");
            // The sequence comes from delivery_sequence and is passed in the third constructor
            // position.
            int deliverySeqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_sequence");
            int sectionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_id");
            int eventTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_time_millis");
            int batchIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batch_id");
            int keyVerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload_key_version");
            int ivIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypted_payload_iv");
            int ctIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypted_payload_ciphertext");

            // Presized to the row count. No rows give an empty list rather than null.
            ArrayList<RunCadenceSampleEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String clientSessionId = cursor.isNull(clientSessionIdIndex)
                        ? null : cursor.getString(clientSessionIdIndex);
                long sourceGeneration = cursor.getLong(sourceGenIndex);
                long deliverySequence = cursor.getLong(deliverySeqIndex);
                long sectionId = cursor.getLong(sectionIdIndex);
                long eventTimeMillis = cursor.getLong(eventTimeIndex);
                // A NULL batch_id stays a null Long, keeping samples without a batch distinct from
                // batch id zero.
                Long batchId = cursor.isNull(batchIdIndex)
                        ? null : cursor.getLong(batchIdIndex);
                int keyVersion = cursor.getInt(keyVerIndex);
                byte[] iv = cursor.isNull(ivIndex)
                        ? null : cursor.getBlob(ivIndex);
                byte[] ciphertext = cursor.isNull(ctIndex)
                        ? null : cursor.getBlob(ctIndex);
                result.add(new RunCadenceSampleEntity(
                        clientSessionId, sourceGeneration, deliverySequence, sectionId,
                        eventTimeMillis, batchId, keyVersion, iv, ciphertext));
            }
            return result;
        } finally {
            // The finally block frees the cursor and returns the query to Room's pool even if a
            // lookup or read throws.
            cursor.close();
            query.release();
        }
    }
}
