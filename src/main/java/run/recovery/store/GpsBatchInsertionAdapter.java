/*
 * Room insertion adapter that writes one RunGpsBatchEntity row into run_gps_batch. createQuery
 * lists fourteen columns, and bind fills placeholders 1 to 14 in that same order, so a column
 * added to one must be added to the other at the matching index. OR ABORT makes a constraint
 * conflict fail the statement instead of replacing the existing row.
 */
package run.recovery.store;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class GpsBatchInsertionAdapter extends EntityInsertionAdapter<RunGpsBatchEntity> {
    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `run_gps_batch` (`client_session_id`,`batch_id`,`source_generation`,`section_id`,`first_sequence`,`last_sequence`,`item_count`,`state`,`state_version`,`attempt_token`,`attempt_count`,`updated_at_millis`,`next_attempt_elapsed_millis`,`next_attempt_wall_time_millis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, RunGpsBatchEntity runGpsBatchEntity) {
        // String and boxed Long fields may be null and are bound with bindNull, because the
        // bindString and bindLong calls need a value; the primitive fields are bound directly.
        String clientSessionId = runGpsBatchEntity.clientSessionId;
        if (clientSessionId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, clientSessionId);
        }
        supportSQLiteStatement.bindLong(2, runGpsBatchEntity.batchId);
        supportSQLiteStatement.bindLong(3, runGpsBatchEntity.sourceGeneration);
        supportSQLiteStatement.bindLong(4, runGpsBatchEntity.sectionId);
        supportSQLiteStatement.bindLong(5, runGpsBatchEntity.firstSequence);
        supportSQLiteStatement.bindLong(6, runGpsBatchEntity.lastSequence);
        supportSQLiteStatement.bindLong(7, runGpsBatchEntity.itemCount);
        String state = runGpsBatchEntity.state;
        if (state == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, state);
        }
        supportSQLiteStatement.bindLong(9, runGpsBatchEntity.stateVersion);
        String attemptToken = runGpsBatchEntity.attemptToken;
        if (attemptToken == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, attemptToken);
        }
        supportSQLiteStatement.bindLong(11, runGpsBatchEntity.attemptCount);
        supportSQLiteStatement.bindLong(12, runGpsBatchEntity.updatedAtMillis);
        // Null retry times are stored as NULL, the same state the reset and claim statements write
        // when they clear them.
        Long nextAttemptElapsedMillis = runGpsBatchEntity.nextAttemptElapsedMillis;
        if (nextAttemptElapsedMillis == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindLong(13, nextAttemptElapsedMillis);
        }
        Long nextAttemptWallTimeMillis = runGpsBatchEntity.nextAttemptWallTimeMillis;
        if (nextAttemptWallTimeMillis == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindLong(14, nextAttemptWallTimeMillis);
        }
    }

    public GpsBatchInsertionAdapter(RunRecoveryDatabase runRecoveryDatabase) {
        super(runRecoveryDatabase);
    }
}
