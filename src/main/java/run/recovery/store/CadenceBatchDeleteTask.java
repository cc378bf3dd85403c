/*
 * Executes the DAO's shared delete-cadence-batch statement with a session id and an optional
 * command id inside one transaction, and returns how many rows changed. Acquire, bind, execute,
 * commit and release follow the same order as the other statement tasks here.
 */
package run.recovery.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class CadenceBatchDeleteTask implements Callable<Integer> {
    public final RunRecoveryDaoImpl dao;
    public final long sessionId;
    public final String commandId;

    @Override
    public Integer call() throws Exception {
        final SharedSQLiteStatement statement = dao.__preparedStmtOfDeleteCadenceBatch;
        final RoomDatabase database = dao.__db;
        final SupportSQLiteStatement _stmt = statement.acquire();
        _stmt.bindLong(1, sessionId);
        if (commandId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, commandId);
        }
        // The same command id fills both positions 2 and 3; a null id binds NULL at both.
        if (commandId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, commandId);
        }
        Integer result;
        try {
          database.beginTransaction();
          try {
            // Changed-row count; zero when nothing matched the session and command id.
            result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } finally {
          // The statement goes back to the shared pool whether or not the transaction committed.
          statement.release(_stmt);
        }
        return result;
      }

    public CadenceBatchDeleteTask(RunRecoveryDaoImpl dao, long sessionId, String commandId) {
        this.dao = dao;
        this.sessionId = sessionId;
        this.commandId = commandId;
    }
}
