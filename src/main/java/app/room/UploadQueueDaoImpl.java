/*
 * Implements the upload-queue DAO over one Room database that holds a pending-uploads table and an
 * upload-receipts table. The constructor builds the insert adapters and fixed-SQL shared
 * statements once; each method then binds its arguments and hands a Callable to
 * CoroutinesRoom.execute, which suspends the caller until the work is done. Writes pass true so
 * Room runs them on its transaction path, and reads pass false together with a cancellation
 * signal. Methods with a variable IN list rebuild their SQL per call, and the two compound
 * operations run the interface's default logic inside withTransaction.
 */
package app.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class UploadQueueDaoImpl implements SamsungUploadDao {
    /**
     * Shared by every callable below; the helper classes reach it through dao.database to compile
     * statements and run transactions.
     */
    public final RoomDatabase database;
    public final PendingUploadInsertAdapter pendingUploadAdapter;
    public final ReceiptInsertAdapter receiptAdapter;
    /**
     * Each shared statement holds fixed SQL and is acquired and released per use, so one compiled
     * statement can be reused across calls.
     */
    public final DeletePendingPayloadStatement deletePendingPayloadStatement;
    public final DeleteReceiptByNoteIdStatement deleteReceiptByNoteIdStatement;
    public final DeletePendingByUserStatement deletePendingByUserStatement;
    public final DeletePendingByUserAndQueueTypeStatement deletePendingByUserAndQueueTypeStatement;
    public final DeleteRunUploadByRecordKeyStatement deleteRunUploadByRecordKeyStatement;

    /**
     * Every adapter and statement is bound to the database passed here, so all the DAO's work goes
     * to that one database.
     */
    public UploadQueueDaoImpl(SamsungHealthSyncDatabase samsungHealthSyncDatabase) {
        this.database = samsungHealthSyncDatabase;
        this.pendingUploadAdapter = new PendingUploadInsertAdapter(samsungHealthSyncDatabase);
        this.receiptAdapter = new ReceiptInsertAdapter(samsungHealthSyncDatabase);
        this.deletePendingPayloadStatement = new DeletePendingPayloadStatement(samsungHealthSyncDatabase);
        this.deleteReceiptByNoteIdStatement = new DeleteReceiptByNoteIdStatement(samsungHealthSyncDatabase);
        this.deletePendingByUserStatement = new DeletePendingByUserStatement(samsungHealthSyncDatabase);
        this.deletePendingByUserAndQueueTypeStatement = new DeletePendingByUserAndQueueTypeStatement(samsungHealthSyncDatabase);
        this.deleteRunUploadByRecordKeyStatement = new DeleteRunUploadByRecordKeyStatement(samsungHealthSyncDatabase);
    }

    @Override
    public final Object findByQueueType(String userId, String queueType, int limit, Continuation<? super List<SamsungPendingUploadEntity>> continuation) {
        // Returns the oldest rows first, because of ORDER BY createdAt ASC with LIMIT bound from
        // limit: limit 10 yields at most the 10 earliest-created rows for that user and queue
        // type. The 3 passed to acquire is the placeholder count.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM samsung_pending_uploads\n           WHERE userId = ? AND queueType = ?\n           ORDER BY createdAt ASC LIMIT ?", 3);
        // A null user id or queue type binds SQL NULL, and an equality test against NULL is never
        // true, so such a call returns an empty list.
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        if (queueType == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, queueType);
        }
        query.bindLong(3, limit);
        // QueryPendingUploadsCall releases the query when it finishes, so it must not be used
        // again after this call.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new QueryPendingUploadsCall(this, query), continuation);
    }

    @Override
    public final Object findReceipt(String userId, String recordKey, Continuation<? super SamsungRunUploadReceiptEntity> continuationImpl) {
        // Matches on user id and record key together; QueryReceiptCall returns the first matching
        // receipt, or null if there is none.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM samsung_run_upload_receipts\n           WHERE userId = ? AND recordKey = ?", 2);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        if (recordKey == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, recordKey);
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new QueryReceiptCall(this, query), continuationImpl);
    }

    @Override
    public final Object deleteReceiptByNoteId(String userId, String noteId, Continuation<? super Integer> continuation) {
        // Captures userId and noteId, then follows the same acquire, bind, transaction and release
        // sequence as the other shared-statement deletes, returning the deleted receipt count.
        Callable callable = new Callable() {
            @Override
            public final Object call() throws Exception {
                SharedSQLiteStatement sharedSQLiteStatement = UploadQueueDaoImpl.this.deleteReceiptByNoteIdStatement;
                RoomDatabase roomDatabase = UploadQueueDaoImpl.this.database;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                String str3 = userId;
                if (str3 == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, str3);
                }
                String str4 = noteId;
                if (str4 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str4);
                }
                try {
                    roomDatabase.beginTransaction();
                    try {
                        Integer valueOf = Integer.valueOf(statement.executeUpdateDelete());
                        roomDatabase.setTransactionSuccessful();
                        return valueOf;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(statement);
                }
            }
        };
        // true sends the work through Room's transaction path, as this class does for every write.
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final Object insertAll(List<SamsungPendingUploadEntity> list, Continuation<? super Unit> continuationImpl) {
        InsertPendingUploadsCall insertPendingUploadsCall = new InsertPendingUploadsCall(this, list);
        // The whole list is written in one transaction inside InsertPendingUploadsCall, so if any
        // entity fails, none of them is stored.
        return CoroutinesRoom.execute(this.database, true, insertPendingUploadsCall, continuationImpl);
    }

    /**
     * withTransaction keeps everything the manual refresh writes in one transaction, so it all
     * commits or all rolls back.
     */
    @Override
    public final Object enqueueManualRefresh(String userId, List<SamsungPendingUploadEntity> payloads, Continuation<? super Unit> continuation) {
        // The lambda's argument is the continuation that withTransaction supplies; passing it on
        // makes the default method suspend inside the open transaction.
        return RoomDatabaseKt.withTransaction(this.database, transaction -> SamsungUploadDao.super.enqueueManualRefresh(userId, payloads, transaction), continuation);
    }

    @Override
    public final Object deletePendingByUser(String userId, Continuation<? super Unit> continuationImpl) {
        // Removes every pending row of the user, whatever its queue type.
        DeletePendingByUserCall deletePendingByUserCall = new DeletePendingByUserCall(this, userId);
        return CoroutinesRoom.execute(this.database, true, deletePendingByUserCall, continuationImpl);
    }

    /**
     * Whatever the confirmation writes commits together or not at all.
     */
    @Override
    public final Object confirmRunUpload(SamsungPendingUploadEntity pendingUpload, String payloadHash, int hashVersion, long confirmedAt, String noteId, Continuation<? super Unit> continuation) {
        // Works like enqueueManualRefresh: the interface's default confirmRunUpload runs with the
        // continuation that withTransaction supplies.
        return RoomDatabaseKt.withTransaction(this.database, transaction -> SamsungUploadDao.super.confirmRunUpload(pendingUpload, payloadHash, hashVersion, confirmedAt, noteId, transaction), continuation);
    }

    @Override
    public final Object deleteUpload(String userId, String queueKey, String payloadJson, Continuation<? super Unit> continuationImpl) {
        DeleteByKeysCallable deleteByKeysCallable = new DeleteByKeysCallable(this, userId, queueKey, payloadJson);
        return CoroutinesRoom.execute(this.database, true, deleteByKeysCallable, continuationImpl);
    }

    @Override
    public final Object deletePendingByQueueKeys(String userId, List<String> queueKeys, Continuation<? super Integer> continuation) {
        // The callable's constructor takes the key list first and the user id second, the reverse
        // of this method's parameters.
        DeletePendingByQueueKeysCall deletePendingByQueueKeysCall = new DeletePendingByQueueKeysCall(this, queueKeys, userId);
        return CoroutinesRoom.execute(this.database, true, deletePendingByQueueKeysCall, continuation);
    }

    @Override
    public final Object upsertReceipt(SamsungRunUploadReceiptEntity samsungRunUploadReceiptEntity, Continuation<? super Unit> cadenceSequenceAdapter) {
        InsertReceiptCall insertReceiptCall = new InsertReceiptCall(this, samsungRunUploadReceiptEntity);
        return CoroutinesRoom.execute(this.database, true, insertReceiptCall, cadenceSequenceAdapter);
    }

    @Override
    public final Object deleteRunUploadForManualRefresh(String userId, List<String> recordKeys, Continuation<? super Unit> continuation) {
        // Deletes from the upload-receipts table, not the pending table, for the user's given
        // record keys; as above, the key list goes to the callable first.
        DeleteReceiptsByRecordKeysCall deleteReceiptsByRecordKeysCall = new DeleteReceiptsByRecordKeysCall(this, recordKeys, userId);
        return CoroutinesRoom.execute(this.database, true, deleteReceiptsByRecordKeysCall, continuation);
    }

    @Override
    public final Object deletePendingByUserAndQueueType(String userId, String queueType, Continuation<? super Integer> continuation) {
        DeletePendingByUserAndQueueTypeCall deletePendingByUserAndQueueTypeCall = new DeletePendingByUserAndQueueTypeCall(this, userId, queueType);
        // Returns the number of rows removed for that user and queue type.
        return CoroutinesRoom.execute(this.database, true, deletePendingByUserAndQueueTypeCall, continuation);
    }

    @Override
    public final Object incrementRetryCount(String userId, List<String> queueKeys, Continuation<? super Integer> continuationImpl) {
        // Each matching row gets retryCount + 1 and the fixed error text; the returned count is
        // the number of keys that matched, so a count smaller than the list size means some keys
        // had no row.
        IncrementRetryCountCall incrementRetryCountCall = new IncrementRetryCountCall(this, queueKeys, userId);
        return CoroutinesRoom.execute(this.database, true, incrementRetryCountCall, continuationImpl);
    }

    @Override
    public final Object countPendingUploads(String userId, String queueType, Continuation<? super Integer> continuation) {
        // Counts rows in SQL instead of loading them; a null argument binds NULL and so yields a
        // count of 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM samsung_pending_uploads WHERE userId = ? AND queueType = ?", 2);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        if (queueType == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, queueType);
        }
        // This callable captures query and releases it itself, because this path does not go
        // through QueryPendingUploadsCall.
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                Cursor cursor = DBUtil.query(UploadQueueDaoImpl.this.database, query, false, null);
                try {
                    // COUNT(*) always gives one row; zero matching rows read as 0.
                    return Integer.valueOf(cursor.moveToFirst() ? cursor.getInt(0) : 0);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        };
        // Read path, like the other queries: false plus a cancellation signal.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), callable, continuation);
    }

    @Override
    public final Object findByRecordKeys(String userId, List<String> recordKeys, Continuation<? super List<SamsungPendingUploadEntity>> continuation) {
        // One placeholder per record key after the user id: 2 keys give "recordKey IN (?,?)".
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM samsung_pending_uploads WHERE userId = ");
        builder.append("?");
        builder.append(" AND recordKey IN (");
        StringUtil.appendPlaceholders(builder, recordKeys.size());
        builder.append(")");
        // acquire is given the placeholder total, one for the user id plus one per key, so 2 keys
        // need 3.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), recordKeys.size() + 1);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        // Keys bind from position 2 in list order, after the user id at position 1.
        int i = 2;
        for (String recordKey : recordKeys) {
            if (recordKey == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, recordKey);
            }
            i++;
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new QueryPendingUploadsCall(this, query), continuation);
    }

    /**
     * RUN rows whose record already has a receipt: confirmRunUpload saves the receipt before it
     * deletes the pending row, so such a row is one left over from an interrupted confirmation.
     */
    @Override
    public final Object findStaleRunUploads(String userId, Continuation<? super List<SamsungPendingUploadEntity>> continuation) {
        // The user id appears twice, at placeholders 1 and 3, once for the pending row and once
        // inside the receipts subquery, so both get the same value.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM samsung_pending_uploads\n           WHERE userId = ? AND queueType = ?\n           AND recordKey IN (SELECT recordKey FROM samsung_run_upload_receipts WHERE userId = ?)", 3);
        if (userId == null) {
            query.bindNull(1);
            query.bindNull(3);
        } else {
            query.bindString(1, userId);
            query.bindString(3, userId);
        }
        // Placeholder 2 always holds the persisted value of the RUN type, so only run uploads can
        // be returned.
        query.bindString(2, UploadType.RUN.getPersistedValue());
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new QueryPendingUploadsCall(this, query), continuation);
    }

    @Override
    public final Object deleteByRecordKeys(String userId, List<String> recordKeys, Continuation<? super Unit> continuation) {
        // Builds its IN list per call like the helper classes, but returns Unit instead of the
        // deleted count.
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM samsung_pending_uploads WHERE userId = ");
                builder.append("?");
                builder.append(" AND recordKey IN (");
                // An empty key list gives IN (), so no rows are deleted.
                StringUtil.appendPlaceholders(builder, recordKeys.size());
                builder.append(")");
                SupportSQLiteStatement statement = UploadQueueDaoImpl.this.database.compileStatement(builder.toString());
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, userId);
                }
                int i = 2;
                for (String recordKey : recordKeys) {
                    if (recordKey == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindString(i, recordKey);
                    }
                    i++;
                }
                RoomDatabase database = UploadQueueDaoImpl.this.database;
                database.beginTransaction();
                try {
                    // The affected-row count is dropped, so callers cannot tell how many rows
                    // matched.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        };
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public final Object deleteRunUploadByRecordKey(String userId, String recordKey, Continuation<? super Unit> continuation) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                // Binds the user id, the RUN type's persisted value and the record key at
                // positions 1, 2 and 3, which must line up with the placeholders in the shared
                // statement's SQL.
                SharedSQLiteStatement sharedSQLiteStatement = UploadQueueDaoImpl.this.deleteRunUploadByRecordKeyStatement;
                RoomDatabase database = UploadQueueDaoImpl.this.database;
                SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, userId);
                }
                statement.bindString(2, UploadType.RUN.getPersistedValue());
                if (recordKey == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, recordKey);
                }
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Returned to the shared statement after the transaction ends, even when the
                    // delete fails.
                    sharedSQLiteStatement.release(statement);
                }
            }
        };
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }
}
