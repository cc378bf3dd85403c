/*
 * A shared statement that sets active_slot to NULL for the session id bound at index 1, but only
 * when that row's state is FINISHED; rows in any other state keep their slot.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class ActiveSlotClearStatement extends SharedSQLiteStatement {
    public ActiveSlotClearStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE run_active_session SET active_slot = NULL WHERE client_session_id = ? AND state = 'FINISHED'";
    }
}
