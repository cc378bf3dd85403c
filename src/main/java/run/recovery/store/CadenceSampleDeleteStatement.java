/*
 * A shared statement that deletes every run_cadence_sample row of the session id bound at index 1;
 * samples of other sessions are untouched.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class CadenceSampleDeleteStatement extends SharedSQLiteStatement {
    public CadenceSampleDeleteStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_cadence_sample WHERE client_session_id = ?";
    }
}
