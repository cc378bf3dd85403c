/*
 * Reusable DELETE that removes every accepted point of the one session id bound as its only
 * parameter, leaving other sessions' points in place.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class AcceptedPointSessionDeleteStatement extends SharedSQLiteStatement {
    public AcceptedPointSessionDeleteStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_accepted_point WHERE client_session_id = ?";
    }
}
