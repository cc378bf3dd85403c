package torvevio.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

import app.sport.entity.SportNoteMediaEntity;

public final class NoteMediaInsertAdapter extends EntityInsertionAdapter<SportNoteMediaEntity> {
    public NoteMediaInsertAdapter(TorveVioDatabase torveVioDatabase) {
        super(torveVioDatabase);
    }

    @Override
    public String createQuery() {
        // nullif turns an id of 0 into NULL, so 0 means "no id yet". Any other id is written as
        // given and replaces a conflicting row.
        return "INSERT OR REPLACE INTO `sport_note_medias` (`id`,`session_id`,`media_uri`,`media_key`,`media_type`,`order_index`,`create_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, SportNoteMediaEntity sportNoteMediaEntity) {
        // The raw id, including 0, is bound here; the conversion to NULL happens in the SQL.
        supportSQLiteStatement.bindLong(1, sportNoteMediaEntity.id);
        if (sportNoteMediaEntity.sessionId == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, sportNoteMediaEntity.sessionId);
        }
        if (sportNoteMediaEntity.mediaUri == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, sportNoteMediaEntity.mediaUri);
        }
        if (sportNoteMediaEntity.mediaKey == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, sportNoteMediaEntity.mediaKey);
        }
        // These three numeric fields are always bound as numbers and are never NULL.
        supportSQLiteStatement.bindLong(5, sportNoteMediaEntity.mediaType);
        supportSQLiteStatement.bindLong(6, sportNoteMediaEntity.orderIndex);
        supportSQLiteStatement.bindLong(7, sportNoteMediaEntity.createTime);
    }
}
