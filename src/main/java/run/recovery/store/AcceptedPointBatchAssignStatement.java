/*
 * Reusable UPDATE that tags accepted points of one session, generation and section with a batch
 * id. Bind order is batch id, session id, generation, section id, then the low and high sequence.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class AcceptedPointBatchAssignStatement extends SharedSQLiteStatement {
    public AcceptedPointBatchAssignStatement(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // BETWEEN includes both ends. The batch_id IS NULL test leaves points already in a batch
        // untouched, so running it again changes nothing.
        return "UPDATE run_accepted_point SET batch_id = ? WHERE client_session_id = ? AND source_generation = ? AND section_id = ? AND sequence BETWEEN ? AND ? AND batch_id IS NULL";
    }
}
