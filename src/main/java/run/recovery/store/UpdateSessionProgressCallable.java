/*
 * Binds a session's progress snapshot into the dao's shared update statement, runs it once inside
 * a transaction and returns how many rows changed. Thirteen values are bound: the new state and
 * progress fields come first, then the session id, source generation, revision and expected state.
 * A result of 0 means no row was changed.
 */
package run.recovery.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class UpdateSessionProgressCallable implements Callable<Integer> {

    public final RunRecoveryDaoImpl dao;

    public final String state;

    public final String activeSlot;

    public final double distanceMeters;

    public final long durationMillis;

    public final long activeDurationMillis;

    public final double calories;

    public final long sectionId;

    public final Long lastLocationWallTimeMillis;

    public final long updatedAtMillis;

    public final String clientSessionId;

    public final long sourceGeneration;

    public final long revision;

    public final String expectedState;

    public UpdateSessionProgressCallable(RunRecoveryDaoImpl dao, String state, double distanceMeters, long durationMillis, long activeDurationMillis, double calories, long sectionId, Long lastLocationWallTimeMillis, long updatedAtMillis, String clientSessionId, long sourceGeneration, long revision, String expectedState) {
        this.dao = dao;
        this.state = state;
        // Always "global", the slot RunRecoveryCodec.row writes.
        this.activeSlot = "global";
        this.distanceMeters = distanceMeters;
        this.durationMillis = durationMillis;
        this.activeDurationMillis = activeDurationMillis;
        this.calories = calories;
        this.sectionId = sectionId;
        this.lastLocationWallTimeMillis = lastLocationWallTimeMillis;
        this.updatedAtMillis = updatedAtMillis;
        this.clientSessionId = clientSessionId;
        this.sourceGeneration = sourceGeneration;
        this.revision = revision;
        this.expectedState = expectedState;
    }

    public Integer call() throws Exception {
        // Uses the same shared statement as UpdateActiveSessionCallable; it is acquired here and
        // released in the finally block.
        SharedSQLiteStatement query = this.dao.__preparedStmtOfUpdateActiveSession;
        RoomDatabase database = this.dao.__db;
        SupportSQLiteStatement statement = query.acquire();
        String value = this.state;
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value);
        }

        value = this.activeSlot;
        if (value == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value);
        }

        // Positions 3 to 9 carry the progress values, in the same order as the constructor's
        // parameters; the order must match the statement's placeholders.
        statement.bindDouble(3, this.distanceMeters);
        statement.bindLong(4, this.durationMillis);
        statement.bindLong(5, this.activeDurationMillis);
        statement.bindDouble(6, this.calories);
        statement.bindLong(7, this.sectionId);
        if (this.lastLocationWallTimeMillis == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, (long) this.lastLocationWallTimeMillis);
        }

        statement.bindLong(9, this.updatedAtMillis);
        value = this.clientSessionId;
        if (value == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value);
        }

        statement.bindLong(11, this.sourceGeneration);
        statement.bindLong(12, this.revision);
        value = this.expectedState;
        if (value == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value);
        }

        try {
            database.beginTransaction();

            // executeUpdateDelete returns an int, widened into this long and cast back on return,
            // so no value is lost.
            long updated;
            try {
                updated = statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            // 0 means no row matched the statement.
            return (int) updated;
        } finally {
            query.release(statement);
        }
    }
}
