/*
 * Reusable statement that deletes every row of run_cadence_sample; it takes no parameters and
 * ignores session and generation.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class CadenceSampleClearStatement extends SharedSQLiteStatement {
    public CadenceSampleClearStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_cadence_sample";
    }
}
