/*
 * Executes the DAO's shared delete-GPS-batch statement for a session and an optional command id
 * inside one transaction and returns the changed-row count. The statement is acquired per call and
 * released in a finally.
 */
package run.recovery.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class GpsBatchDeleteTask implements Callable<Integer> {
    public final RunRecoveryDaoImpl dao;
    public final long sessionId;
    public final String commandId;

    @Override
    public Integer call() throws Exception {
        final SharedSQLiteStatement statement = dao.__preparedStmtOfDeleteGpsBatch;
        final RoomDatabase database = dao.__db;
        final SupportSQLiteStatement _stmt = statement.acquire();
        // Position 1 is the session id and position 2 the command id; the order must match the
        // shared query.
        _stmt.bindLong(1, sessionId);
        // bindString does not take null, so a missing id is bound as SQL NULL.
        if (commandId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, commandId);
        }
        Integer result;
        try {
          database.beginTransaction();
          try {
            // Rows changed; 0 when nothing matched.
            result = _stmt.executeUpdateDelete();
            // Skipped on an exception, so endTransaction then rolls back.
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } finally {
          // Returns the statement even when the transaction failed.
          statement.release(_stmt);
        }
        return result;
      }

    public GpsBatchDeleteTask(RunRecoveryDaoImpl dao, long sessionId, String commandId) {
        this.dao = dao;
        this.sessionId = sessionId;
        this.commandId = commandId;
    }
}
