/*
 * Maps a TorveVioEntity onto the 23 positional parameters of an insert into sport_sessions. Room
 * compiles the createQuery text into a statement and calls bind with each entity before running
 * it, so the column list, the placeholder count and the bind indexes must stay aligned. Indexes 1
 * to 10 carry nullable text, 11 and 12 carry flags, and 13 to 23 carry times and numeric session
 * metrics.
 */
package torvevio.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

import app.sport.entity.TorveVioEntity;

/**
 * Writes one TorveVioEntity into sport_sessions. A row that conflicts on a unique key is
 * replaced instead of causing an error.
 */
public final class TorveVioInsertAdapter extends EntityInsertionAdapter<TorveVioEntity> {
    public TorveVioInsertAdapter(TorveVioDatabase torveVioDatabase) {
        super(torveVioDatabase);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `sport_sessions` (`session_id`,`user_id`,`title`,`content`,`emoji_unicode`,`emoji_text`,`note_id`,`shoe_id`,`shoe_name`,`shoe_brand`,`is_ended`,`is_active`,`create_time`,`update_time`,`distance`,`display_distance`,`marathon_distance`,`duration`,`calories`,`avg_speed`,`avg_step_frequency`,`total_ascent`,`avg_heart_rate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, TorveVioEntity torveVioEntity) {
        // Each text field is checked first because bindString rejects null, and a missing value is
        // stored as SQL NULL instead.
        if (torveVioEntity.getSessionId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, torveVioEntity.getSessionId());
        }
        if (torveVioEntity.getUserId() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, torveVioEntity.getUserId());
        }
        if (torveVioEntity.getTitle() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, torveVioEntity.getTitle());
        }
        if (torveVioEntity.getContent() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, torveVioEntity.getContent());
        }
        if (torveVioEntity.getEmojiUnicode() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, torveVioEntity.getEmojiUnicode());
        }
        if (torveVioEntity.getEmojiText() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, torveVioEntity.getEmojiText());
        }
        if (torveVioEntity.getNoteId() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, torveVioEntity.getNoteId());
        }
        if (torveVioEntity.getShoeId() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, torveVioEntity.getShoeId());
        }
        if (torveVioEntity.getShoeName() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, torveVioEntity.getShoeName());
        }
        if (torveVioEntity.getShoeBrand() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, torveVioEntity.getShoeBrand());
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0; a session that is ended but
        // not active binds 1, then 0. SessionDistanceUpdateStatement writes is_active = 1 in the
        // same encoding.
        supportSQLiteStatement.bindLong(11, torveVioEntity.isEnded() ? 1L : 0L);
        supportSQLiteStatement.bindLong(12, torveVioEntity.isActive() ? 1L : 0L);
        // Create and update times go into 13 and 14 unchanged. Nothing here sets them, so the
        // entity must already carry the values to store.
        supportSQLiteStatement.bindLong(13, torveVioEntity.getCreateTime());
        supportSQLiteStatement.bindLong(14, torveVioEntity.getUpdateTime());
        // Indexes 15 to 23 follow the column order of createQuery exactly. Swapping two of these
        // lines would store, for example, duration under distance without raising any error.
        supportSQLiteStatement.bindLong(15, torveVioEntity.getDistance());
        supportSQLiteStatement.bindLong(16, torveVioEntity.getDisplayDistance());
        supportSQLiteStatement.bindLong(17, torveVioEntity.getMarathonDistance());
        supportSQLiteStatement.bindLong(18, torveVioEntity.getDuration());
        supportSQLiteStatement.bindLong(19, torveVioEntity.getCalories());
        supportSQLiteStatement.bindLong(20, torveVioEntity.getAvgSpeed());
        supportSQLiteStatement.bindLong(21, torveVioEntity.getAvgStepFrequency());
        supportSQLiteStatement.bindLong(22, torveVioEntity.getTotalAscent());
        supportSQLiteStatement.bindLong(23, torveVioEntity.getAvgHeartRate());
    }
}
