/*
 * Room statement that assigns unbatched cadence samples of one session, generation and section to
 * a batch.
 */
package run.recovery.store;

import androidx.room.SharedSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class UpdateCadenceSampleStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        // BETWEEN is inclusive, so sequences 10 to 19 cover ten samples; rows that already hold a
        // batch_id are left alone.
        return "UPDATE run_cadence_sample SET batch_id = ? WHERE client_session_id = ? AND source_generation = ? AND section_id = ? AND delivery_sequence BETWEEN ? AND ? AND batch_id IS NULL";
    }

    public UpdateCadenceSampleStatement(RunRecoveryDatabase runRecoveryDatabase) {
        super(runRecoveryDatabase);
    }
}
