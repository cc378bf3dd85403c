/*
 * Reusable DELETE that removes the run_gps_batch rows of the one session id bound as its only
 * parameter; other sessions are untouched.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class GpsBatchSessionDeleteStatement extends SharedSQLiteStatement {
    public GpsBatchSessionDeleteStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_gps_batch WHERE client_session_id = ?";
    }
}
