/*
 * Writes RunCadenceSampleEntity rows into run_cadence_sample through Room, binding nine fields in
 * column order. With INSERT OR IGNORE, a row that breaks a key or unique constraint is dropped
 * with no error. Inserting the same sample twice therefore keeps the first copy.
 */
package run.recovery.store;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

public final class CadenceSampleInsertAdapter extends EntityInsertionAdapter<RunCadenceSampleEntity> {
    @Override
    public void bind(SupportSQLiteStatement statement, RunCadenceSampleEntity entity) {
        if (entity.clientSessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.clientSessionId);
        }
        statement.bindLong(2, entity.sourceGeneration);
        // The entity's sequence field fills the delivery_sequence column; the names differ, and
        // only the position links them.
        statement.bindLong(3, entity.sequence);
        statement.bindLong(4, entity.sectionId);
        statement.bindLong(5, entity.eventTimeMillis);
        // batchId is a boxed Long, so a sample can be stored with no batch id.
        if (entity.batchId == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, entity.batchId);
        }
        statement.bindLong(7, entity.payloadKeyVersion);
        if (entity.encryptedPayloadIv == null) {
            statement.bindNull(8);
        } else {
            statement.bindBlob(8, entity.encryptedPayloadIv);
        }
        if (entity.encryptedPayloadCiphertext == null) {
            statement.bindNull(9);
        } else {
            statement.bindBlob(9, entity.encryptedPayloadCiphertext);
        }
    }

    public CadenceSampleInsertAdapter(RunRecoveryDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // The nine column names must stay in the same order as the bind indices above.
        return "INSERT OR IGNORE INTO `run_cadence_sample` (`client_session_id`,`source_generation`,`delivery_sequence`,`section_id`,`event_time_millis`,`batch_id`,`payload_key_version`,`encrypted_payload_iv`,`encrypted_payload_ciphertext`) VALUES (?,?,?,?,?,?,?,?,?)";
    }
}
