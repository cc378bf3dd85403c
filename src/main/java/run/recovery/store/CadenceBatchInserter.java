/*
 * Inserts one cadence batch row by binding the entity's fields to the fourteen placeholders, in
 * the column order of the INSERT. Room's insertion adapter compiles the statement once and calls
 * bind for each entity before executing it.
 */
package run.recovery.store;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class CadenceBatchInserter extends EntityInsertionAdapter {
    public CadenceBatchInserter(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a key or constraint conflict fail the insert with an exception instead of
        // replacing the stored batch.
        return "INSERT OR ABORT INTO `run_cadence_batch` (`client_session_id`,`batch_id`,`source_generation`,`section_id`,`first_sequence`,`last_sequence`,`item_count`,`state`,`state_version`,`attempt_token`,`attempt_count`,`updated_at_millis`,`next_attempt_elapsed_millis`,`next_attempt_wall_time_millis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        // The cast assumes only RunCadenceBatchEntity values are passed; any other object throws
        // ClassCastException.
        RunCadenceBatchEntity entity = (RunCadenceBatchEntity) value;
        String clientSessionId = entity.clientSessionId;
        // Reference fields are null-checked and bound as SQL NULL, while primitive fields go
        // straight to bindLong.
        if (clientSessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, clientSessionId);
        }
        // Placeholders are 1-based, so batchId fills the second column, batch_id.
        statement.bindLong(2, entity.batchId);
        statement.bindLong(3, entity.sourceGeneration);
        statement.bindLong(4, entity.sectionId);
        statement.bindLong(5, entity.firstSequence);
        statement.bindLong(6, entity.lastSequence);
        statement.bindLong(7, entity.itemCount);
        String state = entity.state;
        if (state == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, state);
        }
        statement.bindLong(9, entity.stateVersion);
        String attemptToken = entity.attemptToken;
        if (attemptToken == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, attemptToken);
        }
        statement.bindLong(11, entity.attemptCount);
        statement.bindLong(12, entity.updatedAtMillis);
        // Both next-attempt times may be absent. In that case they bind NULL rather than a
        // sentinel number.
        Long nextAttemptElapsedMillis = entity.nextAttemptElapsedMillis;
        if (nextAttemptElapsedMillis == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, nextAttemptElapsedMillis);
        }
        Long nextAttemptWallTimeMillis = entity.nextAttemptWallTimeMillis;
        if (nextAttemptWallTimeMillis == null) {
            statement.bindNull(14);
        } else {
            statement.bindLong(14, nextAttemptWallTimeMillis);
        }
    }
}
