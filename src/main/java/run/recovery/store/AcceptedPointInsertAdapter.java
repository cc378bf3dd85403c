/*
 * Prepares and fills an INSERT OR IGNORE into run_accepted_point for one RunAcceptedPointEntity.
 * Room asks createQuery for the SQL text once, then calls bind for each entity so that the nine
 * placeholders get that entity's values.
 */
package run.recovery.store;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class AcceptedPointInsertAdapter extends EntityInsertionAdapter<RunAcceptedPointEntity> {
    public AcceptedPointInsertAdapter(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR IGNORE skips, without an error, a row that would break the table's key or a unique
        // constraint, so a repeated insert of the same point leaves the stored row as it was.
        return "INSERT OR IGNORE INTO `run_accepted_point` (`client_session_id`,`source_generation`,`sequence`,`section_id`,`event_time_millis`,`batch_id`,`payload_key_version`,`encrypted_payload_iv`,`encrypted_payload_ciphertext`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, RunAcceptedPointEntity entity) {
        // Indexes 1 to 9 follow the column list in createQuery. Reordering one side without the
        // other would put values into the wrong columns.
        String clientSessionId = entity.clientSessionId;
        if (clientSessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, clientSessionId);
        }
        statement.bindLong(2, entity.sourceGeneration);
        statement.bindLong(3, entity.sequence);
        statement.bindLong(4, entity.sectionId);
        statement.bindLong(5, entity.eventTimeMillis);
        // A null batchId is stored as SQL NULL in batch_id, not as 0.
        if (entity.batchId == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, entity.batchId.longValue());
        }
        statement.bindLong(7, entity.payloadKeyVersion);
        // The IV and ciphertext arrays go in as blobs, and a null array becomes NULL.
        byte[] iv = entity.encryptedPayloadIv;
        if (iv == null) {
            statement.bindNull(8);
        } else {
            statement.bindBlob(8, iv);
        }
        byte[] ciphertext = entity.encryptedPayloadCiphertext;
        if (ciphertext == null) {
            statement.bindNull(9);
        } else {
            statement.bindBlob(9, ciphertext);
        }
    }
}
