/*
 * Runs the dao's shared update statement once and returns how many rows changed. The constructor
 * captures every value, so call needs nothing more from its caller. call binds the values in a
 * fixed order, executes them inside a transaction and returns the statement to the dao. A result
 * of 0 tells the caller that no row was changed.
 */
package run.recovery.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class UpdateActiveSessionCallable implements Callable<Integer> {

    public final RunRecoveryDaoImpl dao;

    public final String state;

    public final String activeSlot;

    public final String clientSessionId;

    public final long sourceGeneration;

    public final double distanceMeters;

    public final long durationMillis;

    public final long activeDurationMillis;

    public final double calories;

    public final long sectionId;

    public final Long lastLocationWallTimeMillis;

    public final boolean autoRecoverable;

    public final long updatedAtMillis;

    public final String durability;

    public final long sportType;

    public final String rolloutAuthority;

    public UpdateActiveSessionCallable(RunRecoveryDaoImpl dao, String state, String clientSessionId, long sourceGeneration, double distanceMeters, long durationMillis, long activeDurationMillis, double calories, long sectionId, Long lastLocationWallTimeMillis, boolean autoRecoverable, long updatedAtMillis, String durability, long sportType, String rolloutAuthority) {
        this.dao = dao;
        this.state = state;
        // The slot is not a parameter; it is always "global", the slot RunRecoveryCodec.row writes
        // and the UPDATE statements match.
        this.activeSlot = "global";
        this.clientSessionId = clientSessionId;
        this.sourceGeneration = sourceGeneration;
        this.distanceMeters = distanceMeters;
        this.durationMillis = durationMillis;
        this.activeDurationMillis = activeDurationMillis;
        this.calories = calories;
        this.sectionId = sectionId;
        this.lastLocationWallTimeMillis = lastLocationWallTimeMillis;
        this.autoRecoverable = autoRecoverable;
        this.updatedAtMillis = updatedAtMillis;
        this.durability = durability;
        this.sportType = sportType;
        this.rolloutAuthority = rolloutAuthority;
    }

    public Integer call() throws Exception {
        // The dao owns this SharedSQLiteStatement and reuses it. acquire takes its compiled
        // statement and release in the finally block hands it back, so the two calls must always
        // stay paired.
        SharedSQLiteStatement query = this.dao.__preparedStmtOfUpdateActiveSession;
        RoomDatabase database = this.dao.__db;
        SupportSQLiteStatement statement = query.acquire();
        // Positions 1 to 21 must line up with the placeholders of the dao's shared statement; a
        // shifted index writes a value into the wrong column or filter without any error.
        String value = this.state;
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value);
        }
        String key = this.activeSlot;
        if (key == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, key);
        }
        // clientSessionId is bound twice, here at position 3 and again at 21.
        key = this.clientSessionId;
        if (key == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, key);
        }

        statement.bindLong(4, this.sourceGeneration);
        statement.bindDouble(5, this.distanceMeters);
        statement.bindLong(6, this.sourceGeneration);
        statement.bindLong(7, this.durationMillis);
        statement.bindLong(8, this.sourceGeneration);
        statement.bindLong(9, this.activeDurationMillis);
        statement.bindLong(10, this.sourceGeneration);
        statement.bindDouble(11, this.calories);
        statement.bindLong(12, this.sourceGeneration);
        statement.bindLong(13, this.sectionId);
        statement.bindLong(14, this.sourceGeneration);
        if (this.lastLocationWallTimeMillis == null) {
            statement.bindNull(15);
        } else {
            statement.bindLong(15, (long) this.lastLocationWallTimeMillis);
        }

        // autoRecoverable goes in as 1 or 0, the same encoding the insert adapter uses.
        statement.bindLong(16, this.autoRecoverable ? (long) 1 : 0L);
        statement.bindLong(17, this.updatedAtMillis);
        value = this.durability;
        if (value == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, value);
        }

        statement.bindLong(19, this.sportType);
        value = this.rolloutAuthority;
        if (value == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, value);
        }

        value = this.clientSessionId;
        if (value == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, value);
        }

        // beginTransaction sits inside the outer try, so the statement is still released if the
        // transaction or the update throws.
        try {
            database.beginTransaction();

            int result;
            try {
                int updated = statement.executeUpdateDelete();
                // setTransactionSuccessful runs only after executeUpdateDelete returns. If the
                // update throws, endTransaction ends the transaction without marking it
                // successful, so its changes are rolled back.
                database.setTransactionSuccessful();
                result = updated;
            } finally {
                database.endTransaction();
            }

            // The count of rows changed, which is 0 when no row matched.
            return Integer.valueOf(result);
        } finally {
            query.release(statement);
        }
    }
}
