/*
 * Reads at most one batch row from a prepared Room query on the owning DAO's database and maps its
 * fourteen columns into a batch entity. A query that matches nothing yields null. If it matches
 * several rows, only the first in cursor order is used and the rest are ignored. The cursor and
 * the query are freed before returning, so each instance is meant for a single call.
 */
package run.recovery.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class CadenceBatchQuery implements Callable {
    public final RunRecoveryDaoImpl owner;
    public final RoomSQLiteQuery query;

    public CadenceBatchQuery(RunRecoveryDaoImpl owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase database = owner.__db;
        // Runs on the calling thread. false skips copying the cursor, and null supplies no
        // cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Every index is resolved by column name before any row is read. A renamed or missing
            // column therefore fails with an exception even when the result is empty.
            int clientSessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "client_session_id");
            int batchIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batch_id");
            int sourceGenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_generation");
            int sectionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "section_id");
            int firstSeqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first_sequence");
            int lastSeqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_sequence");
            int itemCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item_count");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int stateVerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state_version");
            int attemptTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attempt_token");
            int attemptCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attempt_count");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at_millis");
            int nextAttemptElapsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_attempt_elapsed_millis");
            int nextAttemptWallTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_attempt_wall_time_millis");

            // Stays null unless the cursor has a first row, and null is what callers receive for
            // no match.
            RunGpsBatchEntity result = null;
            if (cursor.moveToFirst()) {
                String clientSessionId = cursor.isNull(clientSessionIdIndex)
                        ? null : cursor.getString(clientSessionIdIndex);
                long batchId = cursor.getLong(batchIdIndex);
                long sourceGeneration = cursor.getLong(sourceGenIndex);
                long sectionId = cursor.getLong(sectionIdIndex);
                long firstSequence = cursor.getLong(firstSeqIndex);
                long lastSequence = cursor.getLong(lastSeqIndex);
                int itemCount = cursor.getInt(itemCountIndex);
                // state and attempt_token are text columns that may hold NULL in the row; they map
                // to Java null.
                String state = cursor.isNull(stateIndex)
                        ? null : cursor.getString(stateIndex);
                long stateVersion = cursor.getLong(stateVerIndex);
                String attemptToken = cursor.isNull(attemptTokenIndex)
                        ? null : cursor.getString(attemptTokenIndex);
                int attemptCount = cursor.getInt(attemptCountIndex);
                long updatedAtMillis = cursor.getLong(updatedAtIndex);
                // The two next-attempt times keep NULL as a null Long, so an absent schedule stays
                // distinct from time zero.
                Long nextAttemptElapsedMillis = cursor.isNull(nextAttemptElapsedIndex)
                        ? null : cursor.getLong(nextAttemptElapsedIndex);
                Long nextAttemptWallTimeMillis = cursor.isNull(nextAttemptWallTimeIndex)
                        ? null : cursor.getLong(nextAttemptWallTimeIndex);
                result = new RunGpsBatchEntity(
                        clientSessionId, batchId, sourceGeneration, sectionId,
                        firstSequence, lastSequence, itemCount, state, stateVersion,
                        attemptToken, attemptCount, updatedAtMillis,
                        nextAttemptElapsedMillis, nextAttemptWallTimeMillis);
            }
            return result;
        } finally {
            // Runs in finally, so the cursor closes and the query returns to Room's pool even when
            // a column lookup or read throws.
            cursor.close();
            query.release();
        }
    }
}
