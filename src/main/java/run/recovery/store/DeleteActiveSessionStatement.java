package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Removes the session row of one client session, whatever its state.
 */
public final class DeleteActiveSessionStatement extends SharedSQLiteStatement {
    public DeleteActiveSessionStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_active_session WHERE client_session_id = ?";
    }
}
