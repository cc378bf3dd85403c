package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

/**
 * Sets a GPS batch's state when its session, batch, generation and state version match; the version moves on by one.
 */
public final class SetGpsBatchStateStatement extends SharedSQLiteStatement {
    public SetGpsBatchStateStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE run_gps_batch SET state = ?, state_version = state_version + 1, updated_at_millis = ? WHERE client_session_id = ? AND batch_id = ? AND source_generation = ? AND state_version = ?";
    }
}
