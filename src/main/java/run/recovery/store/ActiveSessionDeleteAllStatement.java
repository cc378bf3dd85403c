/*
 * A shared Room statement with no parameters that deletes every row of run_active_session, for
 * every session, and is compiled once for reuse.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class ActiveSessionDeleteAllStatement extends SharedSQLiteStatement {
    public ActiveSessionDeleteAllStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM run_active_session";
    }
}
