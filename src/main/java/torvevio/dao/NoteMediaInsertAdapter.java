/*
 * Writes one SportNoteMediaEntity into sport_note_medias. Room compiles the createQuery text and
 * calls bind for each entity, and a row that conflicts with an existing one replaces it.
 */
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
        // nullif(?, 0) hands SQLite NULL instead of an id of 0, so an entity with id 0 is inserted
        // without an explicit id.
        return "INSERT OR REPLACE INTO `sport_note_medias` (`id`,`session_id`,`media_uri`,`media_key`,`media_type`,`order_index`,`create_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, SportNoteMediaEntity sportNoteMediaEntity) {
        supportSQLiteStatement.bindLong(1, sportNoteMediaEntity.getId());
        // Indexes 2 to 4 follow the column list, and a null string goes through bindNull because
        // bindString rejects null.
        if (sportNoteMediaEntity.getSessionId() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, sportNoteMediaEntity.getSessionId());
        }
        if (sportNoteMediaEntity.getMediaUri() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, sportNoteMediaEntity.getMediaUri());
        }
        if (sportNoteMediaEntity.getMediaKey() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, sportNoteMediaEntity.getMediaKey());
        }
        // The numeric fields fill indexes 5 to 7 through bindLong, so adding a column means
        // changing the column list, the placeholders and these indexes together.
        supportSQLiteStatement.bindLong(5, sportNoteMediaEntity.getMediaType());
        supportSQLiteStatement.bindLong(6, sportNoteMediaEntity.getOrderIndex());
        supportSQLiteStatement.bindLong(7, sportNoteMediaEntity.getCreateTime());
    }
}
