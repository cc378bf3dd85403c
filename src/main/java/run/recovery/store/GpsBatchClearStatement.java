/*
 * Reusable statement that deletes all rows of run_gps_batch for every session, with no parameters
 * to bind.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class GpsBatchClearStatement extends SharedSQLiteStatement {
    public GpsBatchClearStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_gps_batch";
    }
}
