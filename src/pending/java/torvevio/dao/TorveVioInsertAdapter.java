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
        // The placeholder positions follow this column list exactly. bind() uses the same 1-based
        // order, so adding or moving a column means changing both.
        return "INSERT OR REPLACE INTO `sport_sessions` (`session_id`,`user_id`,`title`,`content`,`emoji_unicode`,`emoji_text`,`note_id`,`shoe_id`,`shoe_name`,`shoe_brand`,`is_ended`,`is_active`,`create_time`,`update_time`,`distance`,`display_distance`,`marathon_distance`,`duration`,`calories`,`avg_speed`,`avg_step_frequency`,`total_ascent`,`avg_heart_rate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, TorveVioEntity torveVioEntity) {
        // Each text field is bound as NULL when absent, so a missing value is stored as NULL
        // rather than as text.
        if (torveVioEntity.sessionId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, torveVioEntity.sessionId);
        }
        if (torveVioEntity.userId == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, torveVioEntity.userId);
        }
        if (torveVioEntity.title == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, torveVioEntity.title);
        }
        if (torveVioEntity.content == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, torveVioEntity.content);
        }
        if (torveVioEntity.emojiUnicode == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, torveVioEntity.emojiUnicode);
        }
        if (torveVioEntity.emojiText == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, torveVioEntity.emojiText);
        }
        if (torveVioEntity.noteId == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, torveVioEntity.noteId);
        }
        if (torveVioEntity.shoeId == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, torveVioEntity.shoeId);
        }
        if (torveVioEntity.shoeName == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, torveVioEntity.shoeName);
        }
        if (torveVioEntity.shoeBrand == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, torveVioEntity.shoeBrand);
        }
        // Booleans are stored as integers: true as 1, false as 0.
        supportSQLiteStatement.bindLong(11, torveVioEntity.isEnded ? 1L : 0L);
        supportSQLiteStatement.bindLong(12, torveVioEntity.isActive ? 1L : 0L);
        // From here on every field is a number bound as a long, so these columns never receive
        // NULL. An unset value is stored as its number, for example 0.
        supportSQLiteStatement.bindLong(13, torveVioEntity.createTime);
        supportSQLiteStatement.bindLong(14, torveVioEntity.updateTime);
        supportSQLiteStatement.bindLong(15, torveVioEntity.distance);
        supportSQLiteStatement.bindLong(16, torveVioEntity.displayDistance);
        supportSQLiteStatement.bindLong(17, torveVioEntity.marathonDistance);
        supportSQLiteStatement.bindLong(18, torveVioEntity.duration);
        supportSQLiteStatement.bindLong(19, torveVioEntity.calories);
        supportSQLiteStatement.bindLong(20, torveVioEntity.avgSpeed);
        supportSQLiteStatement.bindLong(21, torveVioEntity.avgStepFrequency);
        supportSQLiteStatement.bindLong(22, torveVioEntity.totalAscent);
        supportSQLiteStatement.bindLong(23, torveVioEntity.avgHeartRate);
    }
}
