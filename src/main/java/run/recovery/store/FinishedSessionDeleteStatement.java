/*
 * Deletes the run_active_session row of the session bound at index 1 only when its state is
 * FINISHED, so a session in any other state survives the call.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class FinishedSessionDeleteStatement extends SharedSQLiteStatement {
    public FinishedSessionDeleteStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_active_session WHERE client_session_id = ? AND state = 'FINISHED'";
    }
}
