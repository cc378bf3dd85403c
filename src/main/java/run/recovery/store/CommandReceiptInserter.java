/*
 * Inserts one command receipt row, binding the entity's four text fields and three numeric fields
 * to the seven placeholders in column order.
 */
package run.recovery.store;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class CommandReceiptInserter extends EntityInsertionAdapter {
    public CommandReceiptInserter(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a conflicting receipt fail the insert with an exception rather than
        // overwrite the stored one.
        return "INSERT OR ABORT INTO `run_command_receipt` (`client_session_id`,`command_id`,`command_type`,`committed_state`,`source_generation`,`revision`,`created_at_millis`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        RunCommandReceiptEntity entity = (RunCommandReceiptEntity) value;
        // Each text field is checked and bound as SQL NULL when null, so whether null is accepted
        // is left to the table's constraints.
        String clientSessionId = entity.clientSessionId;
        if (clientSessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, clientSessionId);
        }
        String commandId = entity.commandId;
        if (commandId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, commandId);
        }
        String commandType = entity.commandType;
        if (commandType == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, commandType);
        }
        String committedState = entity.committedState;
        if (committedState == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, committedState);
        }
        // Generation, revision and creation time are primitives and always bound as integers in
        // slots five to seven.
        statement.bindLong(5, entity.sourceGeneration);
        statement.bindLong(6, entity.revision);
        statement.bindLong(7, entity.createdAtMillis);
    }
}
