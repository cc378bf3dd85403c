/*
 * Reusable statement that deletes every row of run_accepted_point, with no filter and no
 * parameters to bind.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class AcceptedPointClearStatement extends SharedSQLiteStatement {
    public AcceptedPointClearStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_accepted_point";
    }
}
