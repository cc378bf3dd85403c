/*
 * Implements each TorveVioDao suspend call by wrapping its SQL in a Callable that
 * CoroutinesRoom.execute runs before resuming the caller with the result. Inserts go through the
 * two insert adapters. Updates and deletes each borrow a prepared SharedSQLiteStatement made once
 * in the constructor, bind it by position, run executeUpdateDelete and hand it back in a finally
 * block. Queries acquire a fresh RoomSQLiteQuery on every call. Session rows are mapped here by
 * querySession, while media lists and the media count go to NoteMediaListQuery and FirstIntQuery.
 */
package torvevio.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.sport.entity.SportNoteMediaEntity;
import app.sport.entity.TorveVioEntity;

import com.sellafen.slytherin.database.torvevio.TorveVioDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over sport_sessions and sport_note_medias. Writes run in a transaction; reads run
 * outside one with a cancellation signal.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TorveVioDaoImpl implements TorveVioDao {
  // Every prepared statement, transaction and cursor in this class is opened on this one database.
  public final TorveVioDatabase database;

  private final TorveVioInsertAdapter __insertAdapterOfTorveVioEntity;

  private final NoteMediaInsertAdapter __insertAdapterOfSportNoteMediaEntity;

  // Each prepared statement below is made once and reused across calls; every acquire is paired
  // with a release so the next call can reuse it.
  private final SessionDeleteStatement __preparedStmtOfDeleteTorveVio;

  // Serves updateMetrics and takes six arguments: the distance twice, then the duration, the
  // calories, the time and finally the session id.
  private final SessionDistanceUpdateStatement __preparedStmtOfUpdateMetrics;

  private final NoteMediaDeleteStatement __preparedStmtOfDeleteMediasBySession;

  // Serves upsertSession and takes 17 arguments, with the session id bound last at position 17.
  private final SessionUpdateStatement __preparedStmtOfUpsertSession;

  private final SessionNoteIdUpdateStatement __preparedStmtOfUpdateNoteId;

  // Builds every adapter and statement once against the same database, and they live as long as
  // this DAO.
  public TorveVioDaoImpl(final TorveVioDatabase database) {
    this.database = database;
    this.__insertAdapterOfTorveVioEntity = new TorveVioInsertAdapter(database);
    this.__insertAdapterOfSportNoteMediaEntity = new NoteMediaInsertAdapter(database);
    this.__preparedStmtOfDeleteTorveVio = new SessionDeleteStatement(database);
    this.__preparedStmtOfUpdateMetrics = new SessionDistanceUpdateStatement(database);
    this.__preparedStmtOfDeleteMediasBySession = new NoteMediaDeleteStatement(database);
    this.__preparedStmtOfUpsertSession = new SessionUpdateStatement(database);
    this.__preparedStmtOfUpdateNoteId = new SessionNoteIdUpdateStatement(database);
  }

  @Override
  public Object insertTorveVio(final TorveVioEntity entity, final Continuation<? super Unit> $completion) {
    // Passing true makes CoroutinesRoom run the callable on Room's transaction dispatcher, and the
    // begin/end pair inside opens the transaction itself.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          __insertAdapterOfTorveVioEntity.insert(entity);
          // Marking success before endTransaction commits the insert; if insert throws, this line
          // is skipped and endTransaction rolls the insert back.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertMedias(final List<SportNoteMediaEntity> medias, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The whole list goes in inside one transaction, so if the adapter throws partway, none
          // of the list stays inserted.
          __insertAdapterOfSportNoteMediaEntity.insert(medias);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteTorveVio(final String sessionId, final Continuation<? super Integer> $completion) {
    // Returns the rows removed, which is 0 when no row has that session id.
    return executeDelete(__preparedStmtOfDeleteTorveVio, sessionId, $completion);
  }

  @Override
  public Object deleteMediasBySession(final String sessionId, final Continuation<? super Integer> $completion) {
    // Removes the session's media rows and returns how many there were, which is 0 when it had
    // none.
    return executeDelete(__preparedStmtOfDeleteMediasBySession, sessionId, $completion);
  }

  // Both deletes bind the session id as their only argument.
  private Object executeDelete(final androidx.room.SharedSQLiteStatement statement, final String sessionId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // acquire may hand out a fresh statement if the shared one is in use; either way, the
        // outer finally releases it.
        final SupportSQLiteStatement _stmt = statement.acquire();
        _stmt.bindString(1, sessionId);
        try {
          database.beginTransaction();
          try {
            // The count of deleted rows becomes the suspend call's result.
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          statement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes the editable fields of one stored session (SessionUpdateStatement); returns the rows changed.
  @Override
  public Object upsertSession(final String sessionId, final String title, final String content,
      final String emojiUnicode, final String emojiText, final boolean isEnded, final boolean isActive,
      final long updateTime, final int distance, final int displayDistance, final int marathonDistance,
      final int duration, final int calories, final int avgSpeed, final int avgStepFrequency,
      final int totalAscent, final int avgHeartRate, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpsertSession.acquire();
        // The four nullable texts take positions 1 to 4 in this order; a null text is bound as SQL
        // NULL because bindString does not accept null.
        final String[] texts = {title, content, emojiUnicode, emojiText};
        for (int i = 0; i < texts.length; i++) {
          if (texts[i] == null) {
            _stmt.bindNull(i + 1);
          } else {
            _stmt.bindString(i + 1, texts[i]);
          }
        }
        // SQLite has no boolean type, so the two flags are stored as 1 or 0. querySession reads
        // any non-zero value back as true.
        _stmt.bindLong(5, isEnded ? 1 : 0);
        _stmt.bindLong(6, isActive ? 1 : 0);
        _stmt.bindLong(7, updateTime);
        // Positions 8 to 16 follow this array's order: distance lands at 8 + 0 = 8, and
        // avgHeartRate at index 8 lands at 8 + 8 = 16, which leaves 17 for the session id. Adding
        // a metric here also moves the session id's position.
        final int[] metrics = {distance, displayDistance, marathonDistance, duration, calories, avgSpeed, avgStepFrequency, totalAscent, avgHeartRate};
        for (int i = 0; i < metrics.length; i++) {
          _stmt.bindLong(8 + i, metrics[i]);
        }
        _stmt.bindString(17, sessionId);
        try {
          database.beginTransaction();
          try {
            // The count of changed rows, where 0 means no stored session had this id and nothing
            // was written.
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          __preparedStmtOfUpsertSession.release(_stmt);
        }
      }
    }, $completion);
  }

  // The sessions table has no sport type column, so sportType is not written. The distance goes
  // to both distance and display_distance.
  @Override
  public Object updateMetrics(final String sessionId, final int sportType, final int durationSeconds,
      final int distanceMeters, final int calories, final long currentTime,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMetrics.acquire();
        _stmt.bindLong(1, distanceMeters);
        _stmt.bindLong(2, distanceMeters);
        // The order must match the statement's placeholders: duration at 3, calories at 4 and the
        // time at 5.
        _stmt.bindLong(3, durationSeconds);
        _stmt.bindLong(4, calories);
        _stmt.bindLong(5, currentTime);
        _stmt.bindString(6, sessionId);
        try {
          database.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateMetrics.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateNoteId(final String sessionId, final String noteId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteId.acquire();
        // A null noteId sets note_id to NULL; bindString would reject a null value.
        if (noteId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, noteId);
        }
        _stmt.bindString(2, sessionId);
        try {
          database.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateNoteId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object querySessionMedias(final String sessionId,
      final Continuation<? super List<SportNoteMediaEntity>> $completion) {
    // The query takes one argument slot, and rows come sorted by order_index so callers get the
    // media in their stored order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sport_note_medias WHERE session_id = ? ORDER BY order_index ASC", 1);
    _statement.bindString(1, sessionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // NoteMediaListQuery receives this DAO and the bound query, and the same callable class also
    // serves queryNoteMedias.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new NoteMediaListQuery(this, _statement), $completion);
  }

  @Override
  public Object queryNoteMedias(final int type, final String sessionId,
      final Continuation<? super List<SportNoteMediaEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sport_note_medias WHERE session_id = ? AND media_type = ? ORDER BY order_index ASC", 2);
    _statement.bindString(1, sessionId);
    // type is compared to media_type as an integer, so only rows of that type within the session
    // are listed.
    _statement.bindLong(2, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new NoteMediaListQuery(this, _statement), $completion);
  }

  @Override
  public Object countNoteMediaUri(final String sessionId, final Continuation<? super Integer> $completion) {
    // COUNT(media_uri) counts only rows whose media_uri is not NULL, so media without a uri are
    // left out; a session with no rows gives 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(media_uri) FROM sport_note_medias WHERE session_id = ?", 1);
    _statement.bindString(1, sessionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new FirstIntQuery(this, _statement), $completion);
  }

  @Override
  public Object queryTorveVio(final String sessionId, final Continuation<? super TorveVioEntity> $completion) {
    // LIMIT 1 yields at most one row even if a session_id were ever stored twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sport_sessions WHERE session_id = ? LIMIT 1", 1);
    _statement.bindString(1, sessionId);
    return querySession(_statement, $completion);
  }

  // The user's newest session that has not ended.
  @Override
  public Object queryLatestRecoverableSession(final String userId,
      final Continuation<? super TorveVioEntity> $completion) {
    // is_ended = 0 matches the 0 that upsertSession writes for a session that has not ended. Among
    // those rows, the highest update_time wins: rows updated at 100 and 250 give the one at 250.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sport_sessions WHERE user_id = ? AND is_ended = 0 ORDER BY update_time DESC LIMIT 1", 1);
    _statement.bindString(1, userId);
    return querySession(_statement, $completion);
  }

  // Reads the first row as a TorveVioEntity, or null when there is none.
  private Object querySession(final RoomSQLiteQuery _statement, final Continuation<? super TorveVioEntity> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<TorveVioEntity>() {
      @Override
      public TorveVioEntity call() throws Exception {
        // maybeCopy is false, so the cursor is read directly without first being copied into
        // memory.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // An empty result gives null, which the Kotlin caller receives as a null TorveVioEntity.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          // Arguments follow the entity's constructor order. Each column is looked up by name, and
          // getColumnIndexOrThrow throws if the column is absent. session_id and user_id are read
          // directly, while the optional text columns go through stringOrNull.
          return new TorveVioEntity(
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "session_id")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")),
              stringOrNull(_cursor, "title"),
              stringOrNull(_cursor, "content"),
              stringOrNull(_cursor, "emoji_unicode"),
              stringOrNull(_cursor, "emoji_text"),
              stringOrNull(_cursor, "note_id"),
              stringOrNull(_cursor, "shoe_id"),
              stringOrNull(_cursor, "shoe_name"),
              stringOrNull(_cursor, "shoe_brand"),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_ended")) != 0,
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_active")) != 0,
              _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "create_time")),
              _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "update_time")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "distance")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "display_distance")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "marathon_distance")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "duration")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "calories")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "avg_step_frequency")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "total_ascent")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "avg_heart_rate")));
        } finally {
          // The cursor is closed and the query released even when mapping throws; release returns
          // the query to Room's pool, so it must not be used afterwards.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Gives null for a SQL NULL value so optional text fields stay null in the entity; a missing
  // column still throws.
  private static String stringOrNull(final Cursor cursor, final String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(index) ? null : cursor.getString(index);
  }
}
