/*
 * Runs one write through the DAO's shared claim-accepted-points statement. It binds a session id,
 * an optional command id and four counters, executes the statement inside its own transaction on
 * the DAO's database and returns the changed-row count. Because it is a Callable, a caller can
 * hand it to an executor.
 */
package run.recovery.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class AcceptedPointInsertTask implements Callable<Integer> {
    /**
     * Supplies both the shared statement and the database; the task holds nothing else but the
     * values it binds.
     */
    public final RunRecoveryDaoImpl dao;
    public final long sessionId;
    public final String commandId;
    public final long distanceMeters;
    public final long durationMillis;
    public final long activeDurationMillis;
    public final long calories;

    @Override
    public Integer call() throws Exception {
        final SharedSQLiteStatement statement = dao.__preparedStmtOfClaimAcceptedPoints;
        final RoomDatabase database = dao.__db;
        // acquire hands out a statement compiled from the shared query; release in the outer
        // finally must give it back so the shared statement can be handed out again.
        final SupportSQLiteStatement _stmt = statement.acquire();
        // The order must match the placeholders of dao.__preparedStmtOfClaimAcceptedPoints: batch id,
        // session, generation, section, first and last sequence.
        _stmt.bindLong(1, sessionId);
        // bindString does not take null, so a missing command id is bound as SQL NULL at the same
        // position.
        if (commandId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, commandId);
        }
        _stmt.bindLong(3, distanceMeters);
        _stmt.bindLong(4, durationMillis);
        _stmt.bindLong(5, activeDurationMillis);
        _stmt.bindLong(6, calories);
        Integer result;
        try {
          database.beginTransaction();
          try {
            // Number of rows the statement changed; 0 when no row matched its conditions.
            result = _stmt.executeUpdateDelete();
            // Reached only when the execute did not throw, so endTransaction commits; an exception
            // skips this line and the work rolls back.
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } finally {
          // Runs even when beginTransaction or the execute throws, after the transaction has
          // ended.
          statement.release(_stmt);
        }
        return result;
      }

    public AcceptedPointInsertTask(RunRecoveryDaoImpl dao, long sessionId, String commandId, long distanceMeters, long durationMillis, long activeDurationMillis, long calories) {
        this.dao = dao;
        this.sessionId = sessionId;
        this.commandId = commandId;
        this.distanceMeters = distanceMeters;
        this.durationMillis = durationMillis;
        this.activeDurationMillis = activeDurationMillis;
        this.calories = calories;
    }
}
