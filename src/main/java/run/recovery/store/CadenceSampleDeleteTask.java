/*
 * Runs one write through the DAO's shared claim-cadence-samples statement. It binds a session row
 * id, an optional command id and four counters, executes inside a transaction on the DAO's
 * database and returns the changed-row count. The statement is acquired per call and released in a
 * finally, so a failing call does not keep it checked out.
 */
package run.recovery.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class CadenceSampleDeleteTask implements Callable<Integer> {
    public final RunRecoveryDaoImpl dao;
    /**
     * Bound at position 1, ahead of the command id.
     */
    public final long sessionRowId;
    public final String commandId;
    public final long distanceMeters;
    public final long durationMillis;
    public final long activeDurationMillis;
    public final long calories;

    @Override
    public Integer call() throws Exception {
        final SharedSQLiteStatement statement = dao.__preparedStmtOfClaimCadenceSamples;
        final RoomDatabase database = dao.__db;
        // acquire hands out a statement compiled from the shared query and must be matched by the
        // release below.
        final SupportSQLiteStatement _stmt = statement.acquire();
        // The bind order must match the placeholders of dao.__preparedStmtOfClaimCadenceSamples: batch id,
        // session, generation, section, first and last sequence.
        _stmt.bindLong(1, sessionRowId);
        // bindString does not take null, so a missing command id becomes SQL NULL.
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
            // Rows changed; 0 means no row met the statement's conditions.
            result = _stmt.executeUpdateDelete();
            // Skipped when the execute throws, so endTransaction rolls back instead of committing.
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } finally {
          // In the outer finally, so the statement is released even if beginTransaction fails.
          statement.release(_stmt);
        }
        return result;
      }

    public CadenceSampleDeleteTask(RunRecoveryDaoImpl dao, long sessionRowId, String commandId, long distanceMeters, long durationMillis, long activeDurationMillis, long calories) {
        this.dao = dao;
        this.sessionRowId = sessionRowId;
        this.commandId = commandId;
        this.distanceMeters = distanceMeters;
        this.durationMillis = durationMillis;
        this.activeDurationMillis = activeDurationMillis;
        this.calories = calories;
    }
}
