/*
 * Room data-access object that keeps a run's recovery record in SQLite: one active-session row in
 * the 'global' slot, accepted GPS points, cadence samples, the GPS and cadence batches those rows
 * are grouped into, and command receipts. Each read acquires a pooled RoomSQLiteQuery, binds the
 * session id and any keys, and hands a Callable to CoroutinesRoom.execute with a cancellation
 * signal; the Callable maps cursor columns into entity objects and then releases the query.
 * Statement-based writes acquire a shared statement held in a field, bind values by position, run
 * it inside an explicit transaction and return the number of rows changed, so a 0 means the
 * statement touched no row. Several cadence reads count a row only when its source generation is
 * at or below the durable_cadence_through_generation of the session's unfinished 'global' row, so
 * they return nothing while that column is 0, negative or NULL.
 */
package run.recovery.store;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements RunRecoveryDao as Java: every method takes a Kotlin Continuation and returns Object,
 * which is how a Kotlin suspend function looks from Java, and CoroutinesRoom.execute supplies
 * either the finished result or the suspension marker. The insert adapters and shared statements
 * are built once in the constructor and reused by every call, so none of the methods compiles SQL
 * of its own for writes; reads build their SQL text per call and take a pooled query object.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class RunRecoveryDaoImpl implements RunRecoveryDao {
  // Database that every read, write and transaction in this class goes through; the constructor
  // receives a RunRecoveryDatabase, which Java typing requires to be a RoomDatabase subtype.
  public final RoomDatabase __db;

  // Insert adapter for session rows; in this class only insertActiveSession calls it, inside its
  // own transaction.
  public final ActiveSessionInsertAdapter __insertAdapterOfRunActiveSessionEntity;

  // Insert adapter for accepted points; insertAcceptedPoint calls insertAndReturnId on it so the
  // caller gets the new row id.
  public final AcceptedPointInsertAdapter __insertAdapterOfRunAcceptedPointEntity;

  public final GpsBatchInsertionAdapter __insertAdapterOfRunGpsBatchEntity;

  // Insert adapter for cadence samples; insertCadenceSample uses it the same way as the
  // accepted-point adapter and also returns the row id.
  public final CadenceSampleInsertAdapter __insertAdapterOfRunCadenceSampleEntity;

  public final CadenceBatchInserter __insertAdapterOfRunCadenceBatchEntity;

  // Insert adapter for command receipts; insertCommandReceipt calls it and returns Unit rather
  // than an id.
  public final CommandReceiptInserter __insertAdapterOfRunCommandReceiptEntity;

  public final RunActiveSessionUpdateAdapter __updateAdapterOfRunActiveSessionEntity;

  // Shared statement bound by setGpsBatchState with six values: state, update time, session id,
  // batch id, source generation and expected state version.
  public final SetGpsBatchStateStatement __preparedStmtOfSetGpsBatchState;

  // Shared statement bound by releaseGpsBatchClaim with eight values, beginning with the attempt
  // token and ending with the expected state.
  public final ReleaseGpsBatchClaimStatement __preparedStmtOfReleaseGpsBatchClaim;

  public final AcceptedPointBatchAssignStatement __preparedStmtOfClaimAcceptedPoints;

  public final UpdateCadenceSampleStatement __preparedStmtOfClaimCadenceSamples;

  // Shared statement bound by setCadenceBatchState with seven values; unlike its GPS counterpart
  // it takes the session id at two positions, three and four.
  public final SetCadenceBatchStateStatement __preparedStmtOfSetCadenceBatchState;

  // Shared statement bound by releaseCadenceBatchClaim with the same eight-value order as the GPS
  // release-claim statement.
  public final ReleaseCadenceBatchClaimStatement __preparedStmtOfReleaseCadenceBatchClaim;

  public final DeleteGpsBatchStatement __preparedStmtOfDeleteGpsBatch;

  // Shared statement that claimGpsBatch runs through executeStatement with six values.
  public final GpsBatchClaimStatement __preparedStmtOfClaimGpsBatch;

  // Shared statement that claimCadenceBatch runs through executeStatement with seven values, the
  // session id twice.
  public final ClaimCadenceBatchStatement __preparedStmtOfClaimCadenceBatch;

  // Shared statement that releaseGpsBatchAttempt runs through executeStatement; its eight values
  // start with the new state and end with the attempt token.
  public final GpsBatchReleaseStatement __preparedStmtOfReleaseGpsBatchAttempt;

  // Shared statement that releaseCadenceBatchAttempt runs through executeStatement with the same
  // eight-value order as the GPS release.
  public final UpdateCadenceBatchStatement __preparedStmtOfReleaseCadenceBatchAttempt;

  // Shared statement that deleteFinishedSession runs through executeStatement with the session id
  // as its single value.
  public final FinishedSessionDeleteStatement __preparedStmtOfDeleteFinishedSession;

  public final DeleteCadenceBatchStatement __preparedStmtOfDeleteCadenceBatch;

  // Shared statement bound by resetGpsBatchAttempt with six values: new state, time, session,
  // batch, generation and expected state.
  public final ResetGpsBatchAttemptStatement __preparedStmtOfResetGpsBatchAttempt;

  // Shared statement bound by acknowledgeCadenceBatch with eight values, two timestamps first.
  public final AcknowledgeCadenceBatchStatement __preparedStmtOfAcknowledgeCadenceBatch;

  // Shared statement bound by updateSessionState with twelve values.
  public final UpdateAdmissionProgressQuery __preparedStmtOfUpdateAdmissionProgress;

  public final ActiveSessionUpdateStatement __preparedStmtOfUpdateActiveSession;

  // Shared statement bound by advanceGpsHighWater with eight values, the high-water value first
  // and last.
  public final UpdateGpsHighWaterQuery __preparedStmtOfAdvanceGpsHighWater;

  // Shared statement bound by beginCommand with nine values.
  public final BeginCommandStatement __preparedStmtOfBeginCommand;

  // Shared statement bound by resetInFlightBatches with two values: update time, then session id.
  public final ResetInFlightGpsBatchStatement __preparedStmtOfResetInFlightBatches;

  // Shared statement bound by repairInterruptedSession with six values.
  public final UpdateGenerationStateQuery __preparedStmtOfRepairInterruptedSession;

  // Shared statement bound by deleteAcceptedPoints with the session id alone.
  public final AcceptedPointSessionDeleteStatement __preparedStmtOfDeleteAcceptedPointsForSession;

  // Shared statement bound by deleteGpsBatches with the session id alone.
  public final GpsBatchSessionDeleteStatement __preparedStmtOfDeleteGpsBatchesForSession;

  // Shared statement bound by deleteCadenceSamples with the session id alone.
  public final CadenceSampleDeleteStatement __preparedStmtOfDeleteCadenceSamplesForSession;

  // Shared statement bound by deleteCadenceBatches with the session id alone.
  public final CadenceBatchDeleteBySessionStatement __preparedStmtOfDeleteCadenceBatchesForSession;

  // Shared statement bound by deleteCommandReceiptsForSession with the session id alone.
  public final DeleteCommandReceiptsForSessionStatement __preparedStmtOfDeleteCommandReceiptsForSession;

  // Shared statement bound by deleteActiveSession with the session id alone.
  public final DeleteActiveSessionStatement __preparedStmtOfDeleteActiveSession;

  // Shared statement bound by markDurabilityFailed with update time, session id and source
  // generation.
  public final ActiveSessionBlockStatement __preparedStmtOfMarkDurabilityFailed;

  // Shared statement bound by deleteAcceptedPointsBefore with a time and the session id at two
  // positions.
  public final GpsBatchDeleter __preparedStmtOfDeleteAcceptedPointsBefore;

  // Shared statement bound by completeCommand with twenty-one values.
  public final GpsBatchStateUpdater __preparedStmtOfCompleteCommand;

  // Builds every insert adapter and shared statement against the same database, so each later call
  // reuses an object created here; a shared statement's acquire and release pair lets repeated
  // calls reuse one compiled statement instead of compiling the SQL each time.
  public RunRecoveryDaoImpl(final RunRecoveryDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRunActiveSessionEntity = new ActiveSessionInsertAdapter(__db);
    this.__insertAdapterOfRunAcceptedPointEntity = new AcceptedPointInsertAdapter(__db);
    this.__insertAdapterOfRunGpsBatchEntity = new GpsBatchInsertionAdapter(__db);
    this.__insertAdapterOfRunCadenceSampleEntity = new CadenceSampleInsertAdapter(__db);
    this.__insertAdapterOfRunCadenceBatchEntity = new CadenceBatchInserter(__db);
    this.__insertAdapterOfRunCommandReceiptEntity = new CommandReceiptInserter(__db);
    this.__updateAdapterOfRunActiveSessionEntity = new RunActiveSessionUpdateAdapter(__db);
    this.__preparedStmtOfSetGpsBatchState = new SetGpsBatchStateStatement(__db);
    this.__preparedStmtOfReleaseGpsBatchClaim = new ReleaseGpsBatchClaimStatement(__db);
    this.__preparedStmtOfClaimAcceptedPoints = new AcceptedPointBatchAssignStatement(__db);
    this.__preparedStmtOfClaimCadenceSamples = new UpdateCadenceSampleStatement(__db);
    this.__preparedStmtOfSetCadenceBatchState = new SetCadenceBatchStateStatement(__db);
    this.__preparedStmtOfReleaseCadenceBatchClaim = new ReleaseCadenceBatchClaimStatement(__db);
    this.__preparedStmtOfDeleteGpsBatch = new DeleteGpsBatchStatement(__db);
    this.__preparedStmtOfClaimGpsBatch = new GpsBatchClaimStatement(__db);
    this.__preparedStmtOfClaimCadenceBatch = new ClaimCadenceBatchStatement(__db);
    this.__preparedStmtOfReleaseGpsBatchAttempt = new GpsBatchReleaseStatement(__db);
    this.__preparedStmtOfReleaseCadenceBatchAttempt = new UpdateCadenceBatchStatement(__db);
    this.__preparedStmtOfDeleteFinishedSession = new FinishedSessionDeleteStatement(__db);
    this.__preparedStmtOfDeleteCadenceBatch = new DeleteCadenceBatchStatement(__db);
    this.__preparedStmtOfResetGpsBatchAttempt = new ResetGpsBatchAttemptStatement(__db);
    this.__preparedStmtOfAcknowledgeCadenceBatch = new AcknowledgeCadenceBatchStatement(__db);
    this.__preparedStmtOfUpdateAdmissionProgress = new UpdateAdmissionProgressQuery(__db);
    new AcceptedPointClearStatement(__db);
    this.__preparedStmtOfUpdateActiveSession = new ActiveSessionUpdateStatement(__db);
    this.__preparedStmtOfAdvanceGpsHighWater = new UpdateGpsHighWaterQuery(__db);
    this.__preparedStmtOfBeginCommand = new BeginCommandStatement(__db);
    this.__preparedStmtOfResetInFlightBatches = new ResetInFlightGpsBatchStatement(__db);
    this.__preparedStmtOfRepairInterruptedSession = new UpdateGenerationStateQuery(__db);
    new GpsBatchClearStatement(__db);
    new CadenceSampleClearStatement(__db);
    this.__preparedStmtOfDeleteAcceptedPointsForSession = new AcceptedPointSessionDeleteStatement(__db);
    this.__preparedStmtOfDeleteGpsBatchesForSession = new GpsBatchSessionDeleteStatement(__db);
    new CadenceBatchDeleteAllStatement(__db);
    new ClearCommandReceiptsStatement(__db);
    this.__preparedStmtOfDeleteCadenceSamplesForSession = new CadenceSampleDeleteStatement(__db);
    this.__preparedStmtOfDeleteCadenceBatchesForSession = new CadenceBatchDeleteBySessionStatement(__db);
    this.__preparedStmtOfDeleteCommandReceiptsForSession = new DeleteCommandReceiptsForSessionStatement(__db);
    this.__preparedStmtOfDeleteActiveSession = new DeleteActiveSessionStatement(__db);
    new ActiveSessionDeleteAllStatement(__db);
    this.__preparedStmtOfMarkDurabilityFailed = new ActiveSessionBlockStatement(__db);
    this.__preparedStmtOfDeleteAcceptedPointsBefore = new GpsBatchDeleter(__db);
    this.__preparedStmtOfCompleteCommand = new GpsBatchStateUpdater(__db);
  }

  // Reads the cadence samples assigned to one batch of one session. The parameters arrive batch id
  // first, but the SQL wants the session id at placeholder 1 and the batch id at placeholder 2, so
  // the bind calls below follow the SQL, not the signature.
  @Override
  public final Object getCadenceSamplesForBatch(final long batchId, final String clientSessionId,
      final Continuation $completion) {
    // Ordering is by delivery_sequence alone, which suits rows of a single batch; for example
    // sequences 7, 5 and 6 come back as 5, 6, 7.
    final String _sql = "SELECT * FROM run_cadence_sample WHERE client_session_id = ? AND batch_id = ? ORDER BY delivery_sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null id binds SQL NULL, and client_session_id = NULL is never true in SQL, so a null
    // session id yields an empty result rather than every row; the same holds for each null-bound
    // equality below.
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    _statement.bindLong(2, batchId);
    // Passed to CoroutinesRoom.execute so that cancelling the calling coroutine can also cancel a
    // query still running in SQLite.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    final DeliveryRecordListQuery _callable = new DeliveryRecordListQuery(this, _statement);
    // The false flag means the read is not wrapped in a transaction; the mapping of cursor rows
    // into objects is left to DeliveryRecordListQuery, which receives this DAO and the bound
    // statement.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, _callable, $completion);
  }

  // Returns every cadence batch of one session, whatever its state, ordered by batch id; a session
  // with no batches gives an empty list, not null.
  @Override
  public final Object loadCadenceBatches(final String clientSessionId,
      final Continuation<? super List<RunCadenceBatchEntity>> $completion) {
    final String _sql = "SELECT * FROM run_cadence_batch WHERE client_session_id = ? ORDER BY batch_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RunCadenceBatchEntity>>() {
      @Override
      public List<RunCadenceBatchEntity> call() throws Exception {
        // The query runs only when call() executes on Room's executor, so the bindings made above
        // must be complete before execute is called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<RunCadenceBatchEntity> _result;
        try {
          // Column positions are looked up by name once, before the loop, and each row is then
          // read by index; getColumnIndexOrThrow throws if the table has lost a column, which
          // surfaces a schema mismatch instead of reading the wrong column.
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfFirstSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "first_sequence");
          final int _cursorIndexOfLastSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sequence");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "state_version");
          final int _cursorIndexOfAttemptToken = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_token");
          final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_count");
          final int _cursorIndexOfUpdatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at_millis");
          final int _cursorIndexOfNextAttemptElapsedMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "next_attempt_elapsed_millis");
          final int _cursorIndexOfNextAttemptWallTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "next_attempt_wall_time_millis");
          // The list is presized with the cursor's row count, so appending in the loop does not
          // regrow it.
          _result = new ArrayList<RunCadenceBatchEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpClientSessionId;
            // Text columns go through an isNull check so SQL NULL becomes Java null; the counters
            // and ids below map to primitives and are read directly.
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final long _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            final long _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final long _tmpFirstSequence = _cursor.getLong(_cursorIndexOfFirstSequence);
            final long _tmpLastSequence = _cursor.getLong(_cursorIndexOfLastSequence);
            final int _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final long _tmpStateVersion = _cursor.getLong(_cursorIndexOfStateVersion);
            final String _tmpAttemptToken;
            if (_cursor.isNull(_cursorIndexOfAttemptToken)) {
              _tmpAttemptToken = null;
            } else {
              _tmpAttemptToken = _cursor.getString(_cursorIndexOfAttemptToken);
            }
            final int _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            final long _tmpUpdatedAtMillis = _cursor.getLong(_cursorIndexOfUpdatedAtMillis);
            // The two next-attempt times are boxed Longs so that a NULL column stays null instead
            // of turning into 0, which lets callers tell 'no retry scheduled' from a scheduled
            // time of 0.
            final Long _tmpNextAttemptElapsedMillis;
            if (_cursor.isNull(_cursorIndexOfNextAttemptElapsedMillis)) {
              _tmpNextAttemptElapsedMillis = null;
            } else {
              _tmpNextAttemptElapsedMillis = _cursor.getLong(_cursorIndexOfNextAttemptElapsedMillis);
            }
            final Long _tmpNextAttemptWallTimeMillis;
            if (_cursor.isNull(_cursorIndexOfNextAttemptWallTimeMillis)) {
              _tmpNextAttemptWallTimeMillis = null;
            } else {
              _tmpNextAttemptWallTimeMillis = _cursor.getLong(_cursorIndexOfNextAttemptWallTimeMillis);
            }
            // Arguments are positional and many are long, so the order here must match the
            // RunCadenceBatchEntity constructor exactly; swapping two long columns would compile
            // and silently put, say, first_sequence into section_id.
            _result.add(new RunCadenceBatchEntity(_tmpClientSessionId,_tmpBatchId,_tmpSourceGeneration,_tmpSectionId,_tmpFirstSequence,_tmpLastSequence,_tmpItemCount,_tmpState,_tmpStateVersion,_tmpAttemptToken,_tmpAttemptCount,_tmpUpdatedAtMillis,_tmpNextAttemptElapsedMillis,_tmpNextAttemptWallTimeMillis));
          }
        } finally {
          // Closing the cursor and releasing the pooled query sit in finally, so a throw during
          // mapping still returns the query object to Room's pool and frees the cursor.
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Looks up one accepted point by its full key of session id, source generation and sequence,
  // returning null when no row matches.
  @Override
  public final Object loadAcceptedPoint(final String clientSessionId, final long sourceGeneration,
      final long sequence, final Continuation<? super RunAcceptedPointEntity> $completion) {
    // LIMIT 1 stops after the first match, so even if the key were not unique only one entity is
    // built.
    final String _sql = "SELECT * FROM run_accepted_point WHERE client_session_id = ? AND source_generation = ? AND sequence = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    _statement.bindLong(2, sourceGeneration);
    _statement.bindLong(3, sequence);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RunAcceptedPointEntity>() {
      @Override
      public RunAcceptedPointEntity call() throws Exception {
        // Starts as null and is set only when moveToFirst finds a row, which is how an absent
        // point reaches the caller as null.
        RunAcceptedPointEntity _result = null;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfEventTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time_millis");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfPayloadKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_key_version");
          final int _cursorIndexOfEncryptedPayloadIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_iv");
          final int _cursorIndexOfEncryptedPayloadCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_ciphertext");
          if (_cursor.moveToFirst()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final long _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
            final long _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final long _tmpEventTimeMillis = _cursor.getLong(_cursorIndexOfEventTimeMillis);
            // batch_id is nullable: a point not yet placed in a batch has NULL here and is mapped
            // to a null Long, the same condition loadUnbatchedAcceptedPoints filters on.
            final Long _tmpBatchId;
            if (_cursor.isNull(_cursorIndexOfBatchId)) {
              _tmpBatchId = null;
            } else {
              _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            }
            // The key version travels with the encrypted blobs so whoever decrypts the payload
            // knows which key produced it; this DAO never decrypts.
            final int _tmpPayloadKeyVersion = _cursor.getInt(_cursorIndexOfPayloadKeyVersion);
            // IV and ciphertext are returned as the raw blobs stored in the row, with NULL mapped
            // to a null array.
            final byte[] _tmpEncryptedPayloadIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadIv)) {
              _tmpEncryptedPayloadIv = null;
            } else {
              _tmpEncryptedPayloadIv = _cursor.getBlob(_cursorIndexOfEncryptedPayloadIv);
            }
            final byte[] _tmpEncryptedPayloadCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadCiphertext)) {
              _tmpEncryptedPayloadCiphertext = null;
            } else {
              _tmpEncryptedPayloadCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedPayloadCiphertext);
            }
            // Argument order must follow the RunAcceptedPointEntity constructor; sequence and
            // section_id are both long and would swap silently.
            _result = new RunAcceptedPointEntity(_tmpClientSessionId,_tmpSourceGeneration,_tmpSequence,_tmpSectionId,_tmpEventTimeMillis,_tmpBatchId,_tmpPayloadKeyVersion,_tmpEncryptedPayloadIv,_tmpEncryptedPayloadCiphertext);
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Returns the session's accepted points that no batch has taken yet, ordered by generation and
  // then sequence.
  @Override
  public final Object loadUnbatchedAcceptedPoints(final String clientSessionId,
      final Continuation<? super List<RunAcceptedPointEntity>> $completion) {
    // The SQL uses IS NULL, because batch_id = NULL would never match. With rows (gen 2, seq 1),
    // (gen 1, seq 5) and (gen 2, seq 3), the result is (1,5), (2,1), (2,3): all of generation 1
    // before any of generation 2.
    final String _sql = "SELECT * FROM run_accepted_point WHERE client_session_id = ? AND batch_id IS NULL ORDER BY source_generation ASC, sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RunAcceptedPointEntity>>() {
      @Override
      public List<RunAcceptedPointEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<RunAcceptedPointEntity> _result;
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfEventTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time_millis");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfPayloadKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_key_version");
          final int _cursorIndexOfEncryptedPayloadIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_iv");
          final int _cursorIndexOfEncryptedPayloadCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_ciphertext");
          // Presized by row count; with no unbatched points the loop never runs and an empty list
          // is returned.
          _result = new ArrayList<RunAcceptedPointEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final long _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
            final long _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final long _tmpEventTimeMillis = _cursor.getLong(_cursorIndexOfEventTimeMillis);
            final Long _tmpBatchId;
            if (_cursor.isNull(_cursorIndexOfBatchId)) {
              _tmpBatchId = null;
            } else {
              _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            }
            final int _tmpPayloadKeyVersion = _cursor.getInt(_cursorIndexOfPayloadKeyVersion);
            final byte[] _tmpEncryptedPayloadIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadIv)) {
              _tmpEncryptedPayloadIv = null;
            } else {
              _tmpEncryptedPayloadIv = _cursor.getBlob(_cursorIndexOfEncryptedPayloadIv);
            }
            final byte[] _tmpEncryptedPayloadCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadCiphertext)) {
              _tmpEncryptedPayloadCiphertext = null;
            } else {
              _tmpEncryptedPayloadCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedPayloadCiphertext);
            }
            // Each row becomes its own entity in cursor order, so the list keeps the SQL ordering
            // by generation and sequence.
            _result.add(new RunAcceptedPointEntity(_tmpClientSessionId,_tmpSourceGeneration,_tmpSequence,_tmpSectionId,_tmpEventTimeMillis,_tmpBatchId,_tmpPayloadKeyVersion,_tmpEncryptedPayloadIv,_tmpEncryptedPayloadCiphertext));
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Reads the single row in the fixed 'global' slot without any session id, so it finds whichever
  // session currently occupies that slot, or null when the slot is empty.
  @Override
  public final Object loadActiveSession(final Continuation<? super RunActiveSessionEntity> $completion) {
    final String _sql = "SELECT * FROM run_active_session WHERE active_slot = 'global' LIMIT 1";
    // Zero bind arguments, because the slot value is written into the SQL text itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RunActiveSessionEntity>() {
      @Override
      public RunActiveSessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfActiveSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "active_slot");
          final int _cursorIndexOfAccountKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "account_key_version");
          final int _cursorIndexOfEncryptedAccountIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_account_iv");
          final int _cursorIndexOfEncryptedAccountCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_account_ciphertext");
          final int _cursorIndexOfTrackKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "track_key_version");
          final int _cursorIndexOfEncryptedTrackIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_track_iv");
          final int _cursorIndexOfEncryptedTrackCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_track_ciphertext");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfAdmittedSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "admitted_sequence");
          final int _cursorIndexOfPersistedSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "persisted_sequence");
          final int _cursorIndexOfRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "revision");
          final int _cursorIndexOfDistanceMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_meters");
          final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_millis");
          final int _cursorIndexOfActiveDurationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "active_duration_millis");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfStableBatchSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "stable_batch_seed");
          final int _cursorIndexOfCreatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_millis");
          final int _cursorIndexOfUpdatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at_millis");
          final int _cursorIndexOfLastLocationWallTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "last_location_wall_time_millis");
          // auto_recoverable is stored as an integer and converted to a boolean further down.
          final int _cursorIndexOfAutoRecoverable = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_recoverable");
          final int _cursorIndexOfDurability = CursorUtil.getColumnIndexOrThrow(_cursor, "durability");
          final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_type");
          final int _cursorIndexOfRolloutAuthority = CursorUtil.getColumnIndexOrThrow(_cursor, "rollout_authority");
          final int _cursorIndexOfPendingCommandId = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_command_id");
          final int _cursorIndexOfLastCommandId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_command_id");
          final int _cursorIndexOfGpsBatchHighWater = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_batch_high_water");
          final int _cursorIndexOfGpsDeliveryMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_delivery_mode");
          final int _cursorIndexOfDurableCadenceThroughGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "durable_cadence_through_generation");
          // Declared final and assigned in both branches, so every path out of the if sets it
          // exactly once.
          final RunActiveSessionEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpClientSessionId;
            // Each of the thirty-one columns is mapped in turn; text and blob columns are
            // null-checked, while numeric columns that feed primitive fields are read directly.
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final String _tmpActiveSlot;
            if (_cursor.isNull(_cursorIndexOfActiveSlot)) {
              _tmpActiveSlot = null;
            } else {
              _tmpActiveSlot = _cursor.getString(_cursorIndexOfActiveSlot);
            }
            final int _tmpAccountKeyVersion;
            _tmpAccountKeyVersion = _cursor.getInt(_cursorIndexOfAccountKeyVersion);
            final byte[] _tmpEncryptedAccountIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedAccountIv)) {
              _tmpEncryptedAccountIv = null;
            } else {
              _tmpEncryptedAccountIv = _cursor.getBlob(_cursorIndexOfEncryptedAccountIv);
            }
            final byte[] _tmpEncryptedAccountCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedAccountCiphertext)) {
              _tmpEncryptedAccountCiphertext = null;
            } else {
              _tmpEncryptedAccountCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedAccountCiphertext);
            }
            final int _tmpTrackKeyVersion;
            _tmpTrackKeyVersion = _cursor.getInt(_cursorIndexOfTrackKeyVersion);
            final byte[] _tmpEncryptedTrackIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedTrackIv)) {
              _tmpEncryptedTrackIv = null;
            } else {
              _tmpEncryptedTrackIv = _cursor.getBlob(_cursorIndexOfEncryptedTrackIv);
            }
            final byte[] _tmpEncryptedTrackCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedTrackCiphertext)) {
              _tmpEncryptedTrackCiphertext = null;
            } else {
              _tmpEncryptedTrackCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedTrackCiphertext);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            // Generation and the sequence counters are plain longs in the entity, so these columns
            // are read without a null branch.
            final long _tmpSourceGeneration;
            _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpAdmittedSequence;
            _tmpAdmittedSequence = _cursor.getLong(_cursorIndexOfAdmittedSequence);
            final long _tmpPersistedSequence;
            _tmpPersistedSequence = _cursor.getLong(_cursorIndexOfPersistedSequence);
            final long _tmpRevision;
            _tmpRevision = _cursor.getLong(_cursorIndexOfRevision);
            final double _tmpDistanceMeters;
            _tmpDistanceMeters = _cursor.getDouble(_cursorIndexOfDistanceMeters);
            final long _tmpDurationMillis;
            _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDurationMillis);
            final long _tmpActiveDurationMillis;
            _tmpActiveDurationMillis = _cursor.getLong(_cursorIndexOfActiveDurationMillis);
            final double _tmpCalories;
            _tmpCalories = _cursor.getDouble(_cursorIndexOfCalories);
            final long _tmpSectionId;
            _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final int _tmpStableBatchSeed;
            _tmpStableBatchSeed = _cursor.getInt(_cursorIndexOfStableBatchSeed);
            final long _tmpCreatedAtMillis;
            _tmpCreatedAtMillis = _cursor.getLong(_cursorIndexOfCreatedAtMillis);
            final long _tmpUpdatedAtMillis;
            _tmpUpdatedAtMillis = _cursor.getLong(_cursorIndexOfUpdatedAtMillis);
            // last_location_wall_time_millis is nullable and maps to a boxed Long, so a session
            // that has never stored a location keeps null rather than 0.
            final Long _tmpLastLocationWallTimeMillis;
            if (_cursor.isNull(_cursorIndexOfLastLocationWallTimeMillis)) {
              _tmpLastLocationWallTimeMillis = null;
            } else {
              _tmpLastLocationWallTimeMillis = _cursor.getLong(_cursorIndexOfLastLocationWallTimeMillis);
            }
            final boolean _tmpAutoRecoverable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAutoRecoverable);
            // Any non-zero integer becomes true; for example a stored 1 or 2 yields true and only
            // 0 yields false.
            _tmpAutoRecoverable = _tmp != 0;
            final String _tmpDurability;
            if (_cursor.isNull(_cursorIndexOfDurability)) {
              _tmpDurability = null;
            } else {
              _tmpDurability = _cursor.getString(_cursorIndexOfDurability);
            }
            final int _tmpSportType;
            _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
            final String _tmpRolloutAuthority;
            if (_cursor.isNull(_cursorIndexOfRolloutAuthority)) {
              _tmpRolloutAuthority = null;
            } else {
              _tmpRolloutAuthority = _cursor.getString(_cursorIndexOfRolloutAuthority);
            }
            final String _tmpPendingCommandId;
            if (_cursor.isNull(_cursorIndexOfPendingCommandId)) {
              _tmpPendingCommandId = null;
            } else {
              _tmpPendingCommandId = _cursor.getString(_cursorIndexOfPendingCommandId);
            }
            final String _tmpLastCommandId;
            if (_cursor.isNull(_cursorIndexOfLastCommandId)) {
              _tmpLastCommandId = null;
            } else {
              _tmpLastCommandId = _cursor.getString(_cursorIndexOfLastCommandId);
            }
            final long _tmpGpsBatchHighWater;
            _tmpGpsBatchHighWater = _cursor.getLong(_cursorIndexOfGpsBatchHighWater);
            final String _tmpGpsDeliveryMode;
            if (_cursor.isNull(_cursorIndexOfGpsDeliveryMode)) {
              _tmpGpsDeliveryMode = null;
            } else {
              _tmpGpsDeliveryMode = _cursor.getString(_cursorIndexOfGpsDeliveryMode);
            }
            // durable_cadence_through_generation is a nullable Long here; the cadence queries
            // below treat NULL, like 0 or a negative value, as nothing durable yet.
            final Long _tmpDurableCadenceThroughGeneration;
            if (_cursor.isNull(_cursorIndexOfDurableCadenceThroughGeneration)) {
              _tmpDurableCadenceThroughGeneration = null;
            } else {
              _tmpDurableCadenceThroughGeneration = _cursor.getLong(_cursorIndexOfDurableCadenceThroughGeneration);
            }
            // Thirty-one positional arguments; their order must match the RunActiveSessionEntity
            // constructor, and loadSession builds the same entity in the same order, so a change
            // to the entity needs both call sites updated.
            _result = new RunActiveSessionEntity(_tmpClientSessionId,_tmpActiveSlot,_tmpAccountKeyVersion,_tmpEncryptedAccountIv,_tmpEncryptedAccountCiphertext,_tmpTrackKeyVersion,_tmpEncryptedTrackIv,_tmpEncryptedTrackCiphertext,_tmpState,_tmpSourceGeneration,_tmpAdmittedSequence,_tmpPersistedSequence,_tmpRevision,_tmpDistanceMeters,_tmpDurationMillis,_tmpActiveDurationMillis,_tmpCalories,_tmpSectionId,_tmpStableBatchSeed,_tmpCreatedAtMillis,_tmpUpdatedAtMillis,_tmpLastLocationWallTimeMillis,_tmpAutoRecoverable,_tmpDurability,_tmpSportType,_tmpRolloutAuthority,_tmpPendingCommandId,_tmpLastCommandId,_tmpGpsBatchHighWater,_tmpGpsDeliveryMode,_tmpDurableCadenceThroughGeneration);
          } else {
            _result = null;
          }
          // Returned from inside try; the finally block below still runs, so the cursor is closed
          // and the query released before the value reaches the caller.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up one command receipt by session id and command id, returning null when no receipt
  // exists.
  @Override
  public final Object loadCommandReceipt(final String clientSessionId, final String commandId,
      final Continuation<? super RunCommandReceiptEntity> $completion) {
    final String _sql = "SELECT * FROM run_command_receipt WHERE client_session_id = ? AND command_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Either key being null binds SQL NULL, which never satisfies the equality, so a null id
    // always gives a null result.
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    if (commandId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, commandId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RunCommandReceiptEntity>() {
      @Override
      public RunCommandReceiptEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfCommandId = CursorUtil.getColumnIndexOrThrow(_cursor, "command_id");
          final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
          final int _cursorIndexOfCommittedState = CursorUtil.getColumnIndexOrThrow(_cursor, "committed_state");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "revision");
          final int _cursorIndexOfCreatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_millis");
          final RunCommandReceiptEntity _result;
          // The receipt has seven columns; the three numeric ones are read directly, the four text
          // ones null-checked.
          if (_cursor.moveToFirst()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final String _tmpCommandId;
            if (_cursor.isNull(_cursorIndexOfCommandId)) {
              _tmpCommandId = null;
            } else {
              _tmpCommandId = _cursor.getString(_cursorIndexOfCommandId);
            }
            final String _tmpCommandType;
            if (_cursor.isNull(_cursorIndexOfCommandType)) {
              _tmpCommandType = null;
            } else {
              _tmpCommandType = _cursor.getString(_cursorIndexOfCommandType);
            }
            final String _tmpCommittedState;
            if (_cursor.isNull(_cursorIndexOfCommittedState)) {
              _tmpCommittedState = null;
            } else {
              _tmpCommittedState = _cursor.getString(_cursorIndexOfCommittedState);
            }
            final long _tmpSourceGeneration;
            _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpRevision;
            _tmpRevision = _cursor.getLong(_cursorIndexOfRevision);
            final long _tmpCreatedAtMillis;
            _tmpCreatedAtMillis = _cursor.getLong(_cursorIndexOfCreatedAtMillis);
            // Argument order must match the RunCommandReceiptEntity constructor;
            // source_generation, revision and created_at are all longs.
            _result = new RunCommandReceiptEntity(_tmpClientSessionId,_tmpCommandId,_tmpCommandType,_tmpCommittedState,_tmpSourceGeneration,_tmpRevision,_tmpCreatedAtMillis);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the highest delivery_sequence among one session's cadence samples in one source
  // generation. COALESCE turns the empty case into 0: sequences 3, 4 and 9 give 9, and no samples
  // give 0.
  @Override
  public final Object maxCadenceSampleSeq(final long sourceGeneration, final String clientSessionId,
      final Continuation $completion) {
    final String _sql = "SELECT COALESCE(MAX(delivery_sequence), 0) FROM run_cadence_sample WHERE client_session_id = ? AND source_generation = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Parameters arrive generation first, but the session id binds to placeholder 1 and the
    // generation to placeholder 2, following the SQL.
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    _statement.bindLong(2, sourceGeneration);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The aggregate always produces one row, so NullableLongQuery always has a value to read once
    // COALESCE has replaced NULL with 0.
    final NullableLongQuery _callable = new NullableLongQuery(this, _statement);
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, _callable, $completion);
  }

  // Looks up a session row by its id alone, without the slot condition loadActiveSession applies,
  // so it also finds a row held under some other slot value.
  @Override
  public final Object loadSession(final String clientSessionId,
      final Continuation<? super RunActiveSessionEntity> $completion) {
    final String _sql = "SELECT * FROM run_active_session WHERE client_session_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RunActiveSessionEntity>() {
      @Override
      public RunActiveSessionEntity call() throws Exception {
        // The mapping below repeats loadActiveSession column for column; both must change together
        // when the session table gains or loses a column.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfActiveSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "active_slot");
          final int _cursorIndexOfAccountKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "account_key_version");
          final int _cursorIndexOfEncryptedAccountIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_account_iv");
          final int _cursorIndexOfEncryptedAccountCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_account_ciphertext");
          final int _cursorIndexOfTrackKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "track_key_version");
          final int _cursorIndexOfEncryptedTrackIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_track_iv");
          final int _cursorIndexOfEncryptedTrackCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_track_ciphertext");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfAdmittedSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "admitted_sequence");
          final int _cursorIndexOfPersistedSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "persisted_sequence");
          final int _cursorIndexOfRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "revision");
          final int _cursorIndexOfDistanceMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_meters");
          final int _cursorIndexOfDurationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_millis");
          final int _cursorIndexOfActiveDurationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "active_duration_millis");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfStableBatchSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "stable_batch_seed");
          final int _cursorIndexOfCreatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_millis");
          final int _cursorIndexOfUpdatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at_millis");
          final int _cursorIndexOfLastLocationWallTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "last_location_wall_time_millis");
          final int _cursorIndexOfAutoRecoverable = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_recoverable");
          final int _cursorIndexOfDurability = CursorUtil.getColumnIndexOrThrow(_cursor, "durability");
          final int _cursorIndexOfSportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sport_type");
          final int _cursorIndexOfRolloutAuthority = CursorUtil.getColumnIndexOrThrow(_cursor, "rollout_authority");
          final int _cursorIndexOfPendingCommandId = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_command_id");
          final int _cursorIndexOfLastCommandId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_command_id");
          final int _cursorIndexOfGpsBatchHighWater = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_batch_high_water");
          final int _cursorIndexOfGpsDeliveryMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_delivery_mode");
          final int _cursorIndexOfDurableCadenceThroughGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "durable_cadence_through_generation");
          final RunActiveSessionEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final String _tmpActiveSlot;
            if (_cursor.isNull(_cursorIndexOfActiveSlot)) {
              _tmpActiveSlot = null;
            } else {
              _tmpActiveSlot = _cursor.getString(_cursorIndexOfActiveSlot);
            }
            final int _tmpAccountKeyVersion;
            _tmpAccountKeyVersion = _cursor.getInt(_cursorIndexOfAccountKeyVersion);
            final byte[] _tmpEncryptedAccountIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedAccountIv)) {
              _tmpEncryptedAccountIv = null;
            } else {
              _tmpEncryptedAccountIv = _cursor.getBlob(_cursorIndexOfEncryptedAccountIv);
            }
            final byte[] _tmpEncryptedAccountCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedAccountCiphertext)) {
              _tmpEncryptedAccountCiphertext = null;
            } else {
              _tmpEncryptedAccountCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedAccountCiphertext);
            }
            final int _tmpTrackKeyVersion;
            _tmpTrackKeyVersion = _cursor.getInt(_cursorIndexOfTrackKeyVersion);
            final byte[] _tmpEncryptedTrackIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedTrackIv)) {
              _tmpEncryptedTrackIv = null;
            } else {
              _tmpEncryptedTrackIv = _cursor.getBlob(_cursorIndexOfEncryptedTrackIv);
            }
            final byte[] _tmpEncryptedTrackCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedTrackCiphertext)) {
              _tmpEncryptedTrackCiphertext = null;
            } else {
              _tmpEncryptedTrackCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedTrackCiphertext);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final long _tmpSourceGeneration;
            _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpAdmittedSequence;
            _tmpAdmittedSequence = _cursor.getLong(_cursorIndexOfAdmittedSequence);
            final long _tmpPersistedSequence;
            _tmpPersistedSequence = _cursor.getLong(_cursorIndexOfPersistedSequence);
            final long _tmpRevision;
            _tmpRevision = _cursor.getLong(_cursorIndexOfRevision);
            final double _tmpDistanceMeters;
            _tmpDistanceMeters = _cursor.getDouble(_cursorIndexOfDistanceMeters);
            final long _tmpDurationMillis;
            _tmpDurationMillis = _cursor.getLong(_cursorIndexOfDurationMillis);
            final long _tmpActiveDurationMillis;
            _tmpActiveDurationMillis = _cursor.getLong(_cursorIndexOfActiveDurationMillis);
            final double _tmpCalories;
            _tmpCalories = _cursor.getDouble(_cursorIndexOfCalories);
            final long _tmpSectionId;
            _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final int _tmpStableBatchSeed;
            _tmpStableBatchSeed = _cursor.getInt(_cursorIndexOfStableBatchSeed);
            final long _tmpCreatedAtMillis;
            _tmpCreatedAtMillis = _cursor.getLong(_cursorIndexOfCreatedAtMillis);
            final long _tmpUpdatedAtMillis;
            _tmpUpdatedAtMillis = _cursor.getLong(_cursorIndexOfUpdatedAtMillis);
            final Long _tmpLastLocationWallTimeMillis;
            if (_cursor.isNull(_cursorIndexOfLastLocationWallTimeMillis)) {
              _tmpLastLocationWallTimeMillis = null;
            } else {
              _tmpLastLocationWallTimeMillis = _cursor.getLong(_cursorIndexOfLastLocationWallTimeMillis);
            }
            final boolean _tmpAutoRecoverable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAutoRecoverable);
            // Same integer-to-boolean rule as in loadActiveSession: non-zero is true.
            _tmpAutoRecoverable = _tmp != 0;
            final String _tmpDurability;
            if (_cursor.isNull(_cursorIndexOfDurability)) {
              _tmpDurability = null;
            } else {
              _tmpDurability = _cursor.getString(_cursorIndexOfDurability);
            }
            final int _tmpSportType;
            _tmpSportType = _cursor.getInt(_cursorIndexOfSportType);
            final String _tmpRolloutAuthority;
            if (_cursor.isNull(_cursorIndexOfRolloutAuthority)) {
              _tmpRolloutAuthority = null;
            } else {
              _tmpRolloutAuthority = _cursor.getString(_cursorIndexOfRolloutAuthority);
            }
            final String _tmpPendingCommandId;
            if (_cursor.isNull(_cursorIndexOfPendingCommandId)) {
              _tmpPendingCommandId = null;
            } else {
              _tmpPendingCommandId = _cursor.getString(_cursorIndexOfPendingCommandId);
            }
            final String _tmpLastCommandId;
            if (_cursor.isNull(_cursorIndexOfLastCommandId)) {
              _tmpLastCommandId = null;
            } else {
              _tmpLastCommandId = _cursor.getString(_cursorIndexOfLastCommandId);
            }
            final long _tmpGpsBatchHighWater;
            _tmpGpsBatchHighWater = _cursor.getLong(_cursorIndexOfGpsBatchHighWater);
            final String _tmpGpsDeliveryMode;
            if (_cursor.isNull(_cursorIndexOfGpsDeliveryMode)) {
              _tmpGpsDeliveryMode = null;
            } else {
              _tmpGpsDeliveryMode = _cursor.getString(_cursorIndexOfGpsDeliveryMode);
            }
            final Long _tmpDurableCadenceThroughGeneration;
            if (_cursor.isNull(_cursorIndexOfDurableCadenceThroughGeneration)) {
              _tmpDurableCadenceThroughGeneration = null;
            } else {
              _tmpDurableCadenceThroughGeneration = _cursor.getLong(_cursorIndexOfDurableCadenceThroughGeneration);
            }
            // Same thirty-one-argument order as in loadActiveSession.
            _result = new RunActiveSessionEntity(_tmpClientSessionId,_tmpActiveSlot,_tmpAccountKeyVersion,_tmpEncryptedAccountIv,_tmpEncryptedAccountCiphertext,_tmpTrackKeyVersion,_tmpEncryptedTrackIv,_tmpEncryptedTrackCiphertext,_tmpState,_tmpSourceGeneration,_tmpAdmittedSequence,_tmpPersistedSequence,_tmpRevision,_tmpDistanceMeters,_tmpDurationMillis,_tmpActiveDurationMillis,_tmpCalories,_tmpSectionId,_tmpStableBatchSeed,_tmpCreatedAtMillis,_tmpUpdatedAtMillis,_tmpLastLocationWallTimeMillis,_tmpAutoRecoverable,_tmpDurability,_tmpSportType,_tmpRolloutAuthority,_tmpPendingCommandId,_tmpLastCommandId,_tmpGpsBatchHighWater,_tmpGpsDeliveryMode,_tmpDurableCadenceThroughGeneration);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the session's unbatched cadence samples whose source generation is covered by the
  // durable watermark. The subquery reads durable_cadence_through_generation from the session's
  // 'global' row only if that row is not FINISHED and the value is above 0; otherwise it yields
  // NULL, the comparison is never true and the list is empty. With a watermark of 3 and unbatched
  // samples in generations 2, 3 and 4, only those of 2 and 3 are returned.
  public final Object getDurableUnbatchedCadenceSamples(final String clientSessionId,
      final Continuation<? super List<RunCadenceSampleEntity>> $completion) {
    // Ordered by generation and then delivery_sequence, so samples of an earlier generation always
    // come before those of a later one.
    final String _sql = "SELECT * FROM run_cadence_sample WHERE client_session_id = ? AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = ? AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0) AND batch_id IS NULL ORDER BY source_generation ASC, delivery_sequence ASC";
    // Two placeholders both take the same session id: the first filters the samples, the second
    // picks the session row in the subquery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    // The second bind repeats the first; binding a different id here would compare one session's
    // samples against another session's watermark.
    if (clientSessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RunCadenceSampleEntity>>() {
      @Override
      public List<RunCadenceSampleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<RunCadenceSampleEntity> _result;
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfDeliverySequence = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_sequence");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfEventTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time_millis");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfPayloadKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_key_version");
          final int _cursorIndexOfEncryptedPayloadIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_iv");
          final int _cursorIndexOfEncryptedPayloadCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_ciphertext");
          // An empty result still yields an empty list, never null.
          _result = new ArrayList<RunCadenceSampleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final long _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpDeliverySequence = _cursor.getLong(_cursorIndexOfDeliverySequence);
            final long _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final long _tmpEventTimeMillis = _cursor.getLong(_cursorIndexOfEventTimeMillis);
            final Long _tmpBatchId;
            if (_cursor.isNull(_cursorIndexOfBatchId)) {
              _tmpBatchId = null;
            } else {
              _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            }
            final int _tmpPayloadKeyVersion = _cursor.getInt(_cursorIndexOfPayloadKeyVersion);
            final byte[] _tmpEncryptedPayloadIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadIv)) {
              _tmpEncryptedPayloadIv = null;
            } else {
              _tmpEncryptedPayloadIv = _cursor.getBlob(_cursorIndexOfEncryptedPayloadIv);
            }
            final byte[] _tmpEncryptedPayloadCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadCiphertext)) {
              _tmpEncryptedPayloadCiphertext = null;
            } else {
              _tmpEncryptedPayloadCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedPayloadCiphertext);
            }
            _result.add(new RunCadenceSampleEntity(_tmpClientSessionId,_tmpSourceGeneration,_tmpDeliverySequence,_tmpSectionId,_tmpEventTimeMillis,_tmpBatchId,_tmpPayloadKeyVersion,_tmpEncryptedPayloadIv,_tmpEncryptedPayloadCiphertext));
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Computes three counts in one aggregate over the session's cadence batches at or below the
  // durable watermark. knownBlockingDepth is batches in PENDING, IN_FLIGHT or RETRYABLE_FAILED
  // plus unbatched samples below the watermark; unknownDepth is batches in UNKNOWN;
  // unresolvedDepth is batches not ACKED plus those same unbatched samples.
  @Override
  public final Object getCadenceDeliveryDepth(final String clientSessionId,
      final Continuation<? super DeliveryDepth> $completion) {
    // Worked example: with a watermark of 3, batches in states PENDING, ACKED and UNKNOWN at
    // generations up to 3, and two unbatched samples at generation 2, the result is known 1+2=3,
    // unknown 1 and unresolved 2+2=4, because both PENDING and UNKNOWN are not ACKED. A batch with
    // NULL state fails every CASE test and is counted by none of the three. If the watermark
    // subquery yields NULL, no batch or sample qualifies and all three counts are 0.
    final String _sql = "SELECT COUNT(CASE WHEN state IN ('PENDING', 'IN_FLIGHT', 'RETRYABLE_FAILED') THEN 1 END) + (SELECT COUNT(*) FROM run_cadence_sample WHERE client_session_id = ? AND batch_id IS NULL AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = ? AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0)) AS knownBlockingDepth, COUNT(CASE WHEN state = 'UNKNOWN' THEN 1 END) AS unknownDepth, COUNT(CASE WHEN state != 'ACKED' THEN 1 END) + (SELECT COUNT(*) FROM run_cadence_sample WHERE client_session_id = ? AND batch_id IS NULL AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = ? AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0)) AS unresolvedDepth FROM run_cadence_batch WHERE client_session_id = ? AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = ? AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0)";
    // Six placeholders, all the session id: samples and subquery for the first sum, samples and
    // subquery for the third sum, then the batches and their subquery in the outer WHERE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // The six binds are identical; a change to the SQL that adds or drops a placeholder must
    // change this count and the acquire size together.
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    if (clientSessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, clientSessionId);
    }
    if (clientSessionId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, clientSessionId);
    }
    if (clientSessionId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, clientSessionId);
    }
    if (clientSessionId == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, clientSessionId);
    }
    if (clientSessionId == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DeliveryDepth>() {
      @Override
      public DeliveryDepth call() throws Exception {
        DeliveryDepth _result = null;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An aggregate without GROUP BY returns exactly one row even when nothing matches, so
          // moveToFirst succeeds and a DeliveryDepth of zeros comes back rather than null.
          if (_cursor.moveToFirst()) {
            // Columns are read by position 0, 1 and 2, so the order of the three AS expressions in
            // the SQL must match the DeliveryDepth constructor order.
            final int _tmpKnownBlockingDepth = _cursor.getInt(0);
            final int _tmpUnknownDepth = _cursor.getInt(1);
            final int _tmpUnresolvedDepth = _cursor.getInt(2);
            _result = new DeliveryDepth(_tmpKnownBlockingDepth, _tmpUnknownDepth, _tmpUnresolvedDepth);
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Returns the accepted points assigned to one batch, ordered by generation and sequence; as with
  // the cadence lookup, the batch id arrives first but binds second.
  public final Object getPendingAcceptedPoints(final long batchId, final String clientSessionId,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM run_accepted_point WHERE client_session_id = ? AND batch_id = ? ORDER BY source_generation ASC, sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    _statement.bindLong(2, batchId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The cursor mapping is left to AcceptedPointListQuery, which is given this DAO and the bound
    // statement.
    final AcceptedPointListQuery _callable = new AcceptedPointListQuery(this, _statement);
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, _callable, $completion);
  }

  // Counts the session's GPS batches whose state is not ACKED; with states PENDING, IN_FLIGHT and
  // ACKED the result is 2. A NULL state fails the comparison and is not counted.
  @Override
  public final Object countPendingGpsBatches(final String clientSessionId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM run_gps_batch WHERE client_session_id = ? AND state != 'ACKED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT always produces one non-null row, so both null branches only guard a cursor that
          // returned nothing; in practice the result is a number, 0 when no batch matches.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every cadence sample of the session, batched or not, in generation and delivery order;
  // compare getDurableUnbatchedCadenceSamples, which also filters on batch and watermark.
  @Override
  public final Object loadCadenceSamples(final String clientSessionId,
      final Continuation<? super List<RunCadenceSampleEntity>> $completion) {
    final String _sql = "SELECT * FROM run_cadence_sample WHERE client_session_id = ? ORDER BY source_generation ASC, delivery_sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RunCadenceSampleEntity>>() {
      @Override
      public List<RunCadenceSampleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<RunCadenceSampleEntity> _result;
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfDeliverySequence = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_sequence");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfEventTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time_millis");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfPayloadKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_key_version");
          final int _cursorIndexOfEncryptedPayloadIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_iv");
          final int _cursorIndexOfEncryptedPayloadCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_ciphertext");
          // Empty when the session has no samples.
          _result = new ArrayList<RunCadenceSampleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final long _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpDeliverySequence = _cursor.getLong(_cursorIndexOfDeliverySequence);
            final long _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final long _tmpEventTimeMillis = _cursor.getLong(_cursorIndexOfEventTimeMillis);
            final Long _tmpBatchId;
            if (_cursor.isNull(_cursorIndexOfBatchId)) {
              _tmpBatchId = null;
            } else {
              _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            }
            final int _tmpPayloadKeyVersion = _cursor.getInt(_cursorIndexOfPayloadKeyVersion);
            final byte[] _tmpEncryptedPayloadIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadIv)) {
              _tmpEncryptedPayloadIv = null;
            } else {
              _tmpEncryptedPayloadIv = _cursor.getBlob(_cursorIndexOfEncryptedPayloadIv);
            }
            final byte[] _tmpEncryptedPayloadCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadCiphertext)) {
              _tmpEncryptedPayloadCiphertext = null;
            } else {
              _tmpEncryptedPayloadCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedPayloadCiphertext);
            }
            // Argument order must follow the RunCadenceSampleEntity constructor, which puts
            // delivery_sequence where the accepted-point entity puts sequence.
            _result.add(new RunCadenceSampleEntity(_tmpClientSessionId,_tmpSourceGeneration,_tmpDeliverySequence,_tmpSectionId,_tmpEventTimeMillis,_tmpBatchId,_tmpPayloadKeyVersion,_tmpEncryptedPayloadIv,_tmpEncryptedPayloadCiphertext));
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Returns every GPS batch of the session ordered by batch id, with the same fourteen columns and
  // null handling as the cadence batches.
  @Override
  public final Object loadGpsBatches(final String clientSessionId,
      final Continuation<? super List<RunGpsBatchEntity>> $completion) {
    final String _sql = "SELECT * FROM run_gps_batch WHERE client_session_id = ? ORDER BY batch_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RunGpsBatchEntity>>() {
      @Override
      public List<RunGpsBatchEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<RunGpsBatchEntity> _result;
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfFirstSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "first_sequence");
          final int _cursorIndexOfLastSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sequence");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "state_version");
          final int _cursorIndexOfAttemptToken = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_token");
          final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_count");
          final int _cursorIndexOfUpdatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at_millis");
          final int _cursorIndexOfNextAttemptElapsedMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "next_attempt_elapsed_millis");
          final int _cursorIndexOfNextAttemptWallTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "next_attempt_wall_time_millis");
          _result = new ArrayList<RunGpsBatchEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final long _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            final long _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final long _tmpFirstSequence = _cursor.getLong(_cursorIndexOfFirstSequence);
            final long _tmpLastSequence = _cursor.getLong(_cursorIndexOfLastSequence);
            final int _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final long _tmpStateVersion = _cursor.getLong(_cursorIndexOfStateVersion);
            final String _tmpAttemptToken;
            if (_cursor.isNull(_cursorIndexOfAttemptToken)) {
              _tmpAttemptToken = null;
            } else {
              _tmpAttemptToken = _cursor.getString(_cursorIndexOfAttemptToken);
            }
            final int _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            final long _tmpUpdatedAtMillis = _cursor.getLong(_cursorIndexOfUpdatedAtMillis);
            // Nullable retry times stay null when unset, as for cadence batches.
            final Long _tmpNextAttemptElapsedMillis;
            if (_cursor.isNull(_cursorIndexOfNextAttemptElapsedMillis)) {
              _tmpNextAttemptElapsedMillis = null;
            } else {
              _tmpNextAttemptElapsedMillis = _cursor.getLong(_cursorIndexOfNextAttemptElapsedMillis);
            }
            final Long _tmpNextAttemptWallTimeMillis;
            if (_cursor.isNull(_cursorIndexOfNextAttemptWallTimeMillis)) {
              _tmpNextAttemptWallTimeMillis = null;
            } else {
              _tmpNextAttemptWallTimeMillis = _cursor.getLong(_cursorIndexOfNextAttemptWallTimeMillis);
            }
            // Argument order must match the RunGpsBatchEntity constructor; the two entities take
            // their fields in the same order.
            _result.add(new RunGpsBatchEntity(_tmpClientSessionId,_tmpBatchId,_tmpSourceGeneration,_tmpSectionId,_tmpFirstSequence,_tmpLastSequence,_tmpItemCount,_tmpState,_tmpStateVersion,_tmpAttemptToken,_tmpAttemptCount,_tmpUpdatedAtMillis,_tmpNextAttemptElapsedMillis,_tmpNextAttemptWallTimeMillis));
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Returns the largest GPS batch id stored for the session, or 0 when it has none: ids 1, 2 and 5
  // give 5.
  public final Object maxGpsBatchId(final String clientSessionId,
      final Continuation<? super Long> $completion) {
    final String _sql = "SELECT COALESCE(MAX(batch_id), 0) FROM run_gps_batch WHERE client_session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // The aggregate plus COALESCE always yields one non-null row, so the null branches are
          // reached only if the cursor came back empty.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads one cadence batch by session id and batch id; the batch id arrives first but binds to
  // placeholder 2.
  @Override
  public final Object getCadenceBatch(final long batchId, final String clientSessionId,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM run_cadence_batch WHERE client_session_id = ? AND batch_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    _statement.bindLong(2, batchId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Cursor mapping for this single-row read is done by BatchSelectCallable with this DAO and the
    // statement.
    final BatchSelectCallable _callable = new BatchSelectCallable(this, _statement);
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, _callable, $completion);
  }

  // Reads one cadence sample by its full key of session, source generation and delivery sequence,
  // returning null when none matches.
  @Override
  public final Object getCadenceSample(final String clientSessionId, final long sourceGeneration,
      final long deliverySequence, final Continuation<? super RunCadenceSampleEntity> $completion) {
    final String _sql = "SELECT * FROM run_cadence_sample WHERE client_session_id = ? AND source_generation = ? AND delivery_sequence = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    _statement.bindLong(2, sourceGeneration);
    _statement.bindLong(3, deliverySequence);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RunCadenceSampleEntity>() {
      @Override
      public RunCadenceSampleEntity call() throws Exception {
        // Null until a row is found, so a missing sample returns null.
        RunCadenceSampleEntity _result = null;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfDeliverySequence = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_sequence");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfEventTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time_millis");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfPayloadKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_key_version");
          final int _cursorIndexOfEncryptedPayloadIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_iv");
          final int _cursorIndexOfEncryptedPayloadCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_ciphertext");
          if (_cursor.moveToFirst()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final long _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpDeliverySequence = _cursor.getLong(_cursorIndexOfDeliverySequence);
            final long _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final long _tmpEventTimeMillis = _cursor.getLong(_cursorIndexOfEventTimeMillis);
            final Long _tmpBatchId;
            if (_cursor.isNull(_cursorIndexOfBatchId)) {
              _tmpBatchId = null;
            } else {
              _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            }
            final int _tmpPayloadKeyVersion = _cursor.getInt(_cursorIndexOfPayloadKeyVersion);
            final byte[] _tmpEncryptedPayloadIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadIv)) {
              _tmpEncryptedPayloadIv = null;
            } else {
              _tmpEncryptedPayloadIv = _cursor.getBlob(_cursorIndexOfEncryptedPayloadIv);
            }
            final byte[] _tmpEncryptedPayloadCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadCiphertext)) {
              _tmpEncryptedPayloadCiphertext = null;
            } else {
              _tmpEncryptedPayloadCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedPayloadCiphertext);
            }
            _result = new RunCadenceSampleEntity(_tmpClientSessionId,_tmpSourceGeneration,_tmpDeliverySequence,_tmpSectionId,_tmpEventTimeMillis,_tmpBatchId,_tmpPayloadKeyVersion,_tmpEncryptedPayloadIv,_tmpEncryptedPayloadCiphertext);
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Returns the largest cadence batch id for the session, or 0 when there are none, by the same
  // COALESCE rule as maxGpsBatchId.
  @Override
  public final Object maxCadenceBatchId(final String clientSessionId,
      final Continuation<? super Long> $completion) {
    final String _sql = "SELECT COALESCE(MAX(batch_id), 0) FROM run_cadence_batch WHERE client_session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every accepted point of the session, batched or not, ordered by generation and then
  // sequence.
  @Override
  public final Object loadAcceptedPoints(final String clientSessionId,
      final Continuation<? super List<RunAcceptedPointEntity>> $completion) {
    final String _sql = "SELECT * FROM run_accepted_point WHERE client_session_id = ? ORDER BY source_generation ASC, sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RunAcceptedPointEntity>>() {
      @Override
      public List<RunAcceptedPointEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<RunAcceptedPointEntity> _result;
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfEventTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time_millis");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfPayloadKeyVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_key_version");
          final int _cursorIndexOfEncryptedPayloadIv = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_iv");
          final int _cursorIndexOfEncryptedPayloadCiphertext = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_payload_ciphertext");
          // An empty session gives an empty list.
          _result = new ArrayList<RunAcceptedPointEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final long _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
            final long _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final long _tmpEventTimeMillis = _cursor.getLong(_cursorIndexOfEventTimeMillis);
            final Long _tmpBatchId;
            if (_cursor.isNull(_cursorIndexOfBatchId)) {
              _tmpBatchId = null;
            } else {
              _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            }
            final int _tmpPayloadKeyVersion = _cursor.getInt(_cursorIndexOfPayloadKeyVersion);
            final byte[] _tmpEncryptedPayloadIv;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadIv)) {
              _tmpEncryptedPayloadIv = null;
            } else {
              _tmpEncryptedPayloadIv = _cursor.getBlob(_cursorIndexOfEncryptedPayloadIv);
            }
            final byte[] _tmpEncryptedPayloadCiphertext;
            if (_cursor.isNull(_cursorIndexOfEncryptedPayloadCiphertext)) {
              _tmpEncryptedPayloadCiphertext = null;
            } else {
              _tmpEncryptedPayloadCiphertext = _cursor.getBlob(_cursorIndexOfEncryptedPayloadCiphertext);
            }
            _result.add(new RunAcceptedPointEntity(_tmpClientSessionId,_tmpSourceGeneration,_tmpSequence,_tmpSectionId,_tmpEventTimeMillis,_tmpBatchId,_tmpPayloadKeyVersion,_tmpEncryptedPayloadIv,_tmpEncryptedPayloadCiphertext));
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Returns the session's cadence batches whose generation is at or below the durable watermark,
  // by batch id. The same subquery gate as the other cadence reads applies, so a FINISHED session,
  // a non-'global' row or a watermark of 0 or below gives an empty list.
  public final Object getDurableCadenceBatches(final String clientSessionId,
      final Continuation<? super List<RunCadenceBatchEntity>> $completion) {
    final String _sql = "SELECT * FROM run_cadence_batch WHERE client_session_id = ? AND source_generation <= (SELECT durable_cadence_through_generation FROM run_active_session WHERE client_session_id = ? AND active_slot = 'global' AND state != 'FINISHED' AND durable_cadence_through_generation > 0) ORDER BY batch_id ASC";
    // Two placeholders with the same session id: one for the batches, one for the session row in
    // the subquery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    if (clientSessionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, clientSessionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RunCadenceBatchEntity>>() {
      @Override
      public List<RunCadenceBatchEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<RunCadenceBatchEntity> _result;
        try {
          final int _cursorIndexOfClientSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_session_id");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfSourceGeneration = CursorUtil.getColumnIndexOrThrow(_cursor, "source_generation");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfFirstSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "first_sequence");
          final int _cursorIndexOfLastSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sequence");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "state_version");
          final int _cursorIndexOfAttemptToken = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_token");
          final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_count");
          final int _cursorIndexOfUpdatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at_millis");
          final int _cursorIndexOfNextAttemptElapsedMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "next_attempt_elapsed_millis");
          final int _cursorIndexOfNextAttemptWallTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "next_attempt_wall_time_millis");
          _result = new ArrayList<RunCadenceBatchEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpClientSessionId;
            if (_cursor.isNull(_cursorIndexOfClientSessionId)) {
              _tmpClientSessionId = null;
            } else {
              _tmpClientSessionId = _cursor.getString(_cursorIndexOfClientSessionId);
            }
            final long _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            final long _tmpSourceGeneration = _cursor.getLong(_cursorIndexOfSourceGeneration);
            final long _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final long _tmpFirstSequence = _cursor.getLong(_cursorIndexOfFirstSequence);
            final long _tmpLastSequence = _cursor.getLong(_cursorIndexOfLastSequence);
            final int _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final long _tmpStateVersion = _cursor.getLong(_cursorIndexOfStateVersion);
            final String _tmpAttemptToken;
            if (_cursor.isNull(_cursorIndexOfAttemptToken)) {
              _tmpAttemptToken = null;
            } else {
              _tmpAttemptToken = _cursor.getString(_cursorIndexOfAttemptToken);
            }
            final int _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
            final long _tmpUpdatedAtMillis = _cursor.getLong(_cursorIndexOfUpdatedAtMillis);
            final Long _tmpNextAttemptElapsedMillis;
            if (_cursor.isNull(_cursorIndexOfNextAttemptElapsedMillis)) {
              _tmpNextAttemptElapsedMillis = null;
            } else {
              _tmpNextAttemptElapsedMillis = _cursor.getLong(_cursorIndexOfNextAttemptElapsedMillis);
            }
            final Long _tmpNextAttemptWallTimeMillis;
            if (_cursor.isNull(_cursorIndexOfNextAttemptWallTimeMillis)) {
              _tmpNextAttemptWallTimeMillis = null;
            } else {
              _tmpNextAttemptWallTimeMillis = _cursor.getLong(_cursorIndexOfNextAttemptWallTimeMillis);
            }
            _result.add(new RunCadenceBatchEntity(_tmpClientSessionId,_tmpBatchId,_tmpSourceGeneration,_tmpSectionId,_tmpFirstSequence,_tmpLastSequence,_tmpItemCount,_tmpState,_tmpStateVersion,_tmpAttemptToken,_tmpAttemptCount,_tmpUpdatedAtMillis,_tmpNextAttemptElapsedMillis,_tmpNextAttemptWallTimeMillis));
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  // Reads one GPS batch by session id and batch id; the batch id arrives first but binds to
  // placeholder 2.
  @Override
  public final Object getGpsBatch(final long batchId, final String clientSessionId,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM run_gps_batch WHERE client_session_id = ? AND batch_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (clientSessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clientSessionId);
    }
    _statement.bindLong(2, batchId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The single-row mapping is done by the CadenceBatchQuery callable given here.
    final CadenceBatchQuery _callable = new CadenceBatchQuery(this, _statement);
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, _callable, $completion);
  }

  // Deletes session rows for the given id and returns how many rows the shared statement removed.
  public final Object deleteActiveSession(final String clientSessionId,
      final Continuation<? super Integer> $completion) {
    // The true flag sends the work to Room's transaction dispatcher; the body still opens its own
    // transaction around the statement.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquired before binding and released in the outer finally, so the shared statement
        // returns to the pool even if binding or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteActiveSession.acquire();
        if (clientSessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, clientSessionId);
        }
        try {
          // Inside the outer try so release still happens if beginTransaction throws;
          // endTransaction in the inner finally commits only when setTransactionSuccessful was
          // reached, and otherwise rolls the change back.
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteActiveSession.release(_stmt);
        }
      }
    }, $completion);
  }

  // Inserts one accepted point and returns the row id that the insert adapter reports.
  @Override
  public final Object insertAcceptedPoint(final RunAcceptedPointEntity point,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // An explicit transaction around a single insert, matching the shape of every write in
        // this class.
        __db.beginTransaction();
        try {
          final Long _result = __insertAdapterOfRunAcceptedPointEntity.insertAndReturnId(point);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Binds two timestamps, then the batch identity (session, batch, generation), then the state,
  // attempt token and state version the caller passes as expected values, and returns the number
  // of rows changed.
  public final Object acknowledgeCadenceBatch(final String clientSessionId, final long batchId,
      final long sourceGeneration, final String expectedState, final String attemptToken,
      final long expectedStateVersion, final long updatedAtMillis, final long acknowledgedAtMillis,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfAcknowledgeCadenceBatch.acquire();
        // Timestamps occupy placeholders 1 and 2, ahead of every WHERE value, so reordering these
        // binds would put a time where the SQL expects the session id.
        _stmt.bindLong(1, updatedAtMillis);
        _stmt.bindLong(2, acknowledgedAtMillis);
        if (clientSessionId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, clientSessionId);
        }
        _stmt.bindLong(4, batchId);
        _stmt.bindLong(5, sourceGeneration);
        if (expectedState == null) {
          _stmt.bindNull(6);
        } else {
          _stmt.bindString(6, expectedState);
        }
        // A null attempt token binds SQL NULL, which, if compared with =, matches no row.
        if (attemptToken == null) {
          _stmt.bindNull(7);
        } else {
          _stmt.bindString(7, attemptToken);
        }
        _stmt.bindLong(8, expectedStateVersion);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfAcknowledgeCadenceBatch.release(_stmt);
        }
      }
    }, $completion);
  }

  // Forwards all fourteen values to UpdateActiveSessionCallable in its constructor order, which
  // differs from this method's signature: state comes before expectedState, and the identity
  // values clientSessionId, expectedRevision and activeSlot come last. Keep that order when either
  // signature changes, since several neighbouring parameters share a type.
  public final Object updateActiveSession(final String clientSessionId, final String expectedState,
      final long expectedRevision, final long revision, final String activeSlot, final String state,
      final double distanceMeters, final long durationMillis, final long activeDurationMillis,
      final double calories, final long sectionId, final Long lastLocationWallTimeMillis,
      final boolean autoRecoverable, final long updatedAtMillis, final Continuation $completion) {
    final UpdateActiveSessionCallable _callable = new UpdateActiveSessionCallable(this, state, expectedState,
        revision, distanceMeters, durationMillis, activeDurationMillis, calories, sectionId,
        lastLocationWallTimeMillis, autoRecoverable, updatedAtMillis, clientSessionId, expectedRevision,
        activeSlot);
    // Runs on Room's transaction dispatcher; the callable decides how the statement is bound and
    // executed.
    return CoroutinesRoom.execute(__db, true, _callable, $completion);
  }

  // Delegates deleting one GPS batch to GpsBatchDeleteTask with this DAO, the batch id and the
  // session id.
  public final Object deleteGpsBatch(final long batchId, final String clientSessionId,
      final Continuation $completion) {
    final GpsBatchDeleteTask _callable = new GpsBatchDeleteTask(this, batchId, clientSessionId);
    return CoroutinesRoom.execute(__db, true, _callable, $completion);
  }

  // Binds the new state and time first, then session, batch and generation, then the expected
  // state last, and returns the number of rows changed.
  public final Object resetGpsBatchAttempt(final String clientSessionId, final long batchId,
      final long sourceGeneration, final String expectedState, final String state,
      final long updatedAtMillis, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetGpsBatchAttempt.acquire();
        // A null new state binds SQL NULL as the value written; a null expected state binds NULL
        // in the last position.
        if (state == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, state);
        }
        _stmt.bindLong(2, updatedAtMillis);
        if (clientSessionId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, clientSessionId);
        }
        _stmt.bindLong(4, batchId);
        _stmt.bindLong(5, sourceGeneration);
        if (expectedState == null) {
          _stmt.bindNull(6);
        } else {
          _stmt.bindString(6, expectedState);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfResetGpsBatchAttempt.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the session's cadence samples through the per-session statement and returns how many
  // were removed.
  @Override
  public final Object deleteCadenceSamples(final String clientSessionId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCadenceSamplesForSession.acquire();
        if (clientSessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, clientSessionId);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteCadenceSamplesForSession.release(_stmt);
        }
      }
    }, $completion);
  }

  // Binds the attempt token, time and the two optional next-attempt times first, then session,
  // batch and generation, then the expected state; returns the rows changed.
  public final Object releaseCadenceBatchClaim(final String clientSessionId, final long batchId,
      final long sourceGeneration, final String expectedState, final String attemptToken,
      final long updatedAtMillis, final Long nextAttemptElapsedMillis,
      final Long nextAttemptWallTimeMillis, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfReleaseCadenceBatchClaim.acquire();
        if (attemptToken == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, attemptToken);
        }
        _stmt.bindLong(2, updatedAtMillis);
        // Each nullable retry time binds SQL NULL when absent, so the stored value becomes NULL
        // rather than 0.
        if (nextAttemptElapsedMillis == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindLong(3, nextAttemptElapsedMillis);
        }
        if (nextAttemptWallTimeMillis == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindLong(4, nextAttemptWallTimeMillis);
        }
        if (clientSessionId == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, clientSessionId);
        }
        _stmt.bindLong(6, batchId);
        _stmt.bindLong(7, sourceGeneration);
        if (expectedState == null) {
          _stmt.bindNull(8);
        } else {
          _stmt.bindString(8, expectedState);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfReleaseCadenceBatchClaim.release(_stmt);
        }
      }
    }, $completion);
  }

  // Same eight-value layout as releaseCadenceBatchClaim, aimed at the GPS batch statement; keeping
  // the two in step keeps callers interchangeable.
  public final Object releaseGpsBatchClaim(final String clientSessionId, final long batchId,
      final long sourceGeneration, final String expectedState, final String attemptToken,
      final long updatedAtMillis, final Long nextAttemptElapsedMillis,
      final Long nextAttemptWallTimeMillis, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfReleaseGpsBatchClaim.acquire();
        if (attemptToken == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, attemptToken);
        }
        _stmt.bindLong(2, updatedAtMillis);
        // Optional retry times bind NULL when absent, as in the cadence version.
        if (nextAttemptElapsedMillis == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindLong(3, nextAttemptElapsedMillis);
        }
        if (nextAttemptWallTimeMillis == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindLong(4, nextAttemptWallTimeMillis);
        }
        if (clientSessionId == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, clientSessionId);
        }
        _stmt.bindLong(6, batchId);
        _stmt.bindLong(7, sourceGeneration);
        if (expectedState == null) {
          _stmt.bindNull(8);
        } else {
          _stmt.bindString(8, expectedState);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfReleaseGpsBatchClaim.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the session's GPS batches through the per-session statement and returns the count
  // removed.
  @Override
  public final Object deleteGpsBatches(final String clientSessionId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGpsBatchesForSession.acquire();
        if (clientSessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, clientSessionId);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteGpsBatchesForSession.release(_stmt);
        }
      }
    }, $completion);
  }

  // Delegates the insert to InsertCadenceBatchCallable on the transaction dispatcher; the caller
  // gets Unit, not a row id.
  @Override
  public final Object insertCadenceBatch(final RunCadenceBatchEntity batch,
      final Continuation<? super Unit> $completion) {
    final InsertCadenceBatchCallable _callable = new InsertCadenceBatchCallable(this, batch);
    return CoroutinesRoom.execute(__db, true, _callable, $completion);
  }

  // Inserts one cadence sample and returns the new row id from the insert adapter.
  @Override
  public final Object insertCadenceSample(final RunCadenceSampleEntity sample,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertAdapterOfRunCadenceSampleEntity.insertAndReturnId(sample);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Forwards values to UpdateSessionProgressCallable with the new state and progress metrics first
  // and the identity and expectations (session, generation, revision, expected state) last; its
  // constructor order, not this signature's, governs the binding.
  @Override
  public final Object transitionActiveSession(final String clientSessionId, final long sourceGeneration,
      final long expectedRevision, final String expectedState, final String state,
      final double distanceMeters, final long durationMillis, final long activeDurationMillis,
      final double calories, final long sectionId, final Long lastLocationWallTimeMillis,
      final long updatedAtMillis, final Continuation $completion) {
    final UpdateSessionProgressCallable _callable = new UpdateSessionProgressCallable(this, state,
        distanceMeters, durationMillis, activeDurationMillis, calories, sectionId,
        lastLocationWallTimeMillis, updatedAtMillis, clientSessionId, sourceGeneration, expectedRevision,
        expectedState);
    return CoroutinesRoom.execute(__db, true, _callable, $completion);
  }

  // Binds the new state and time, the session id twice at placeholders 3 and 4, then batch,
  // generation and expected state version; returns the rows changed.
  public final Object setCadenceBatchState(final String clientSessionId, final long batchId,
      final long sourceGeneration, final String state, final long updatedAtMillis,
      final long expectedStateVersion, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetCadenceBatchState.acquire();
        if (state == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, state);
        }
        _stmt.bindLong(2, updatedAtMillis);
        if (clientSessionId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, clientSessionId);
        }
        // The second session-id bind repeats the first; both must carry the same id or the
        // statement compares against two sessions.
        if (clientSessionId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, clientSessionId);
        }
        _stmt.bindLong(5, batchId);
        _stmt.bindLong(6, sourceGeneration);
        _stmt.bindLong(7, expectedStateVersion);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetCadenceBatchState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the session's cadence batches through the per-session statement and returns the count
  // removed.
  @Override
  public final Object deleteCadenceBatches(final String clientSessionId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCadenceBatchesForSession.acquire();
        if (clientSessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, clientSessionId);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteCadenceBatchesForSession.release(_stmt);
        }
      }
    }, $completion);
  }

  // Inserts the session row through its adapter and returns Kotlin's Unit.INSTANCE, which a
  // Unit-returning suspend function must produce.
  @Override
  public final Object insertActiveSession(final RunActiveSessionEntity session,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertAdapterOfRunActiveSessionEntity.insert(session);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every command receipt of the session and returns how many were removed.
  public final Object deleteCommandReceiptsForSession(final String clientSessionId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommandReceiptsForSession.acquire();
        if (clientSessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, clientSessionId);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteCommandReceiptsForSession.release(_stmt);
        }
      }
    }, $completion);
  }

  // The new progress values fill placeholders 1 to 9. Session id, source generation and expected
  // checkpoint fill 10 to 12. A return of 0 means no session row matched those three.
  @Override
  public final Object updateSessionState(final String clientSessionId, final long sourceGeneration,
      final long checkpointSequence, final long expectedCheckpointSequence, final double distanceMeters,
      final long activeDurationMillis, final long totalDurationMillis, final double calories,
      final long currentSectionId, final long lastValidLocationMs, final long updatedAtEpochMillis,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAdmissionProgress.acquire();
        // checkpointSequence is bound twice, at placeholders 1 and 2, so the same admitted value
        // is written to both targets. Note the metrics follow a different order from the
        // signature: total duration binds at 4 and active duration at 5, though the parameters
        // list active first, so swapping these lines would store each duration in the other's
        // column.
        final long _tmpAdmittedSequence = checkpointSequence;
        _stmt.bindLong(1, _tmpAdmittedSequence);
        _stmt.bindLong(2, _tmpAdmittedSequence);
        _stmt.bindDouble(3, distanceMeters);
        _stmt.bindLong(4, totalDurationMillis);
        _stmt.bindLong(5, activeDurationMillis);
        _stmt.bindDouble(6, calories);
        _stmt.bindLong(7, currentSectionId);
        _stmt.bindLong(8, updatedAtEpochMillis);
        _stmt.bindLong(9, lastValidLocationMs);
        // Only the session id has a null branch; the other eleven values are primitives.
        if (clientSessionId == null) {
          _stmt.bindNull(10);
        } else {
          _stmt.bindString(10, clientSessionId);
        }
        _stmt.bindLong(11, sourceGeneration);
        _stmt.bindLong(12, expectedCheckpointSequence);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateAdmissionProgress.release(_stmt);
        }
      }
    }, $completion);
  }

  // The new high-water value binds first and again last, where it must stay above the stored one.
  // A return of 0 means no row matched the session, generation, revision, state and pending command.
  @Override
  public final Object advanceGpsHighWater(final long batchHighWater, final long updatedAtMillis,
      final String clientSessionId, final long expectedSourceGeneration, final long expectedRevision,
      final String expectedState, final String pendingCommandId, final Continuation<? super Integer> $completion) {
    // The three string arguments are bound with no null branch, so each must be non-null.
    // Placeholders 3 to 7 carry the session identity and the caller's expectations; placeholder 2
    // is the update time.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfAdvanceGpsHighWater.acquire();
        _stmt.bindLong(1, batchHighWater);
        _stmt.bindLong(2, updatedAtMillis);
        _stmt.bindString(3, clientSessionId);
        _stmt.bindLong(4, expectedSourceGeneration);
        _stmt.bindLong(5, expectedRevision);
        _stmt.bindString(6, expectedState);
        _stmt.bindString(7, pendingCommandId);
        // Placeholder 8 takes the same value as placeholder 1; both must carry it for the
        // statement to compare against the value it writes.
        _stmt.bindLong(8, batchHighWater);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfAdvanceGpsHighWater.release(_stmt);
        }
      }
    }, $completion);
  }

  // Delegates the sample range (session, generation, section, from and through sequence) and the
  // target batch id to CadenceSampleDeleteTask on the transaction dispatcher.
  @Override
  public final Object claimCadenceSamples(final String clientSessionId, final long sourceGeneration,
      final long sectionId, final long fromSequence, final long throughSequence, final long batchId,
      final Continuation<? super Integer> $completion) {
    final CadenceSampleDeleteTask _callable = new CadenceSampleDeleteTask(this, batchId, clientSessionId,
        sourceGeneration, sectionId, fromSequence, throughSequence);
    return CoroutinesRoom.execute(__db, true, _callable, $completion);
  }

  // Delegates deleting one cadence batch to CadenceBatchDeleteTask with the batch id and session
  // id.
  public final Object deleteCadenceBatch(final long batchId, final String clientSessionId,
      final Continuation $completion) {
    final CadenceBatchDeleteTask _callable = new CadenceBatchDeleteTask(this, batchId, clientSessionId);
    return CoroutinesRoom.execute(__db, true, _callable, $completion);
  }

  // Delegates the point range and target batch id to AcceptedPointInsertTask on the transaction
  // dispatcher, passing the same seven values in the same order as claimCadenceSamples.
  public final Object claimAcceptedPoints(final String clientSessionId, final long sourceGeneration,
      final long sectionId, final long fromSequence, final long throughSequence, final long batchId,
      final Continuation $completion) {
    final AcceptedPointInsertTask _callable = new AcceptedPointInsertTask(this, batchId, clientSessionId,
        sourceGeneration, sectionId, fromSequence, throughSequence);
    return CoroutinesRoom.execute(__db, true, _callable, $completion);
  }

  // Binds state, time, session, batch, generation and expected state version into six
  // placeholders, one session bind fewer than setCadenceBatchState, and returns the rows changed.
  public final Object setGpsBatchState(final String clientSessionId, final long batchId,
      final long sourceGeneration, final String state, final long updatedAtMillis,
      final long expectedStateVersion, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGpsBatchState.acquire();
        if (state == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, state);
        }
        _stmt.bindLong(2, updatedAtMillis);
        if (clientSessionId == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, clientSessionId);
        }
        _stmt.bindLong(4, batchId);
        _stmt.bindLong(5, sourceGeneration);
        _stmt.bindLong(6, expectedStateVersion);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetGpsBatchState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes every accepted point of the session and returns how many were removed.
  @Override
  public final Object deleteAcceptedPoints(final String clientSessionId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAcceptedPointsForSession.acquire();
        if (clientSessionId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, clientSessionId);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAcceptedPointsForSession.release(_stmt);
        }
      }
    }, $completion);
  }

  // Delegates the insert to InsertGpsBatchCallable on the transaction dispatcher.
  public final Object insertGpsBatch(final RunGpsBatchEntity batch, final Continuation $completion) {
    final InsertGpsBatchCallable _callable = new InsertGpsBatchCallable(this, batch);
    return CoroutinesRoom.execute(__db, true, _callable, $completion);
  }

  // Inserts the receipt through its adapter and returns Unit; no row id is reported.
  @Override
  public final Object insertCommandReceipt(final RunCommandReceiptEntity receipt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertAdapterOfRunCommandReceiptEntity.insert(receipt);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Binds the GpsBatchClaimStatement: token, time, session, batch, expected version, elapsed now.
  @Override
  public final Object claimGpsBatch(final String clientSessionId, final long batchId, final long stateVersion,
      final String attemptToken, final long updatedAtMillis, final long nowElapsedMillis,
      final Continuation<? super Integer> $completion) {
    // The long arguments are autoboxed into the Object array, and executeStatement binds them in
    // array order; a null attemptToken binds SQL NULL at position 1.
    return executeStatement(__preparedStmtOfClaimGpsBatch, new Object[] {attemptToken, updatedAtMillis, clientSessionId, batchId, stateVersion, nowElapsedMillis}, $completion);
  }

  // Binds the ClaimCadenceBatchStatement; the session id fills both of its session placeholders.
  @Override
  public final Object claimCadenceBatch(final String clientSessionId, final long batchId, final long stateVersion,
      final String attemptToken, final long updatedAtMillis, final long nowElapsedMillis,
      final Continuation<? super Integer> $completion) {
    // Array order is token, time, session, session, batch, version, elapsed time, matching seven
    // placeholders.
    return executeStatement(__preparedStmtOfClaimCadenceBatch, new Object[] {attemptToken, updatedAtMillis, clientSessionId, clientSessionId, batchId, stateVersion, nowElapsedMillis}, $completion);
  }

  @Override
  public final Object releaseGpsBatchAttempt(final String clientSessionId, final long batchId, final long stateVersion,
      final String attemptToken, final String state, final long updatedAtMillis, final Long nextAttemptElapsedMillis,
      final Long nextAttemptWallTimeMillis, final Continuation<? super Integer> $completion) {
    // State binds first and the attempt token last; a null next-attempt time is a null Long in the
    // array and binds SQL NULL, for example a null elapsed time leaves placeholder 3 as NULL.
    return executeStatement(__preparedStmtOfReleaseGpsBatchAttempt, new Object[] {state, updatedAtMillis, nextAttemptElapsedMillis, nextAttemptWallTimeMillis, clientSessionId, batchId, stateVersion, attemptToken}, $completion);
  }

  @Override
  public final Object releaseCadenceBatchAttempt(final String clientSessionId, final long batchId, final long stateVersion,
      final String attemptToken, final String state, final long updatedAtMillis, final Long nextAttemptElapsedMillis,
      final Long nextAttemptWallTimeMillis, final Continuation<? super Integer> $completion) {
    // Same eight-value array layout as releaseGpsBatchAttempt, aimed at the cadence statement.
    return executeStatement(__preparedStmtOfReleaseCadenceBatchAttempt, new Object[] {state, updatedAtMillis, nextAttemptElapsedMillis, nextAttemptWallTimeMillis, clientSessionId, batchId, stateVersion, attemptToken}, $completion);
  }

  @Override
  public final Object deleteFinishedSession(final String clientSessionId, final Continuation<? super Integer> $completion) {
    // A one-element array, so executeStatement binds only placeholder 1.
    return executeStatement(__preparedStmtOfDeleteFinishedSession, new Object[] {clientSessionId}, $completion);
  }

  // Runs one shared statement in a transaction with its arguments bound in order (null, String or
  // a whole number); returns the number of rows changed.
  private Object executeStatement(final SharedSQLiteStatement statement, final Object[] args,
      final Continuation<? super Integer> $completion) {
    // Shared by the claim, release-attempt and finished-session deletes, so each gets the same
    // acquire, bind, transaction and release sequence without repeating it.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = statement.acquire();
        // Array index i binds to placeholder i + 1 because SQLite placeholders start at 1: the
        // first element fills ?1.
        for (int i = 0; i < args.length; i++) {
          // Null goes to bindNull whatever type the parameter had, so a missing String and a
          // missing Long bind the same way.
          if (args[i] == null) {
            _stmt.bindNull(i + 1);
          } else if (args[i] instanceof String) {
            _stmt.bindString(i + 1, (String) args[i]);
          } else {
            // Everything not null or String is treated as a Number and bound as its long value; a
            // boxed Long of 42 binds 42. A Double would lose its fraction here, so only whole
            // numbers should go through this path.
            _stmt.bindLong(i + 1, ((Number) args[i]).longValue());
          }
        }
        try {
          // Same transaction shape as the other writes: commit only after
          // setTransactionSuccessful, roll back if execution throws.
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally so the shared statement is returned even when binding
          // throws.
          statement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocks the global active session of this generation and marks its durability FAILED.
  @Override
  public final Object markDurabilityFailed(final String clientSessionId, final long sourceGeneration,
      final long updatedAtMillis, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDurabilityFailed.acquire();
        // Time binds at 1, then session id and generation at 2 and 3; the count of changed rows is
        // returned.
        _stmt.bindLong(1, updatedAtMillis);
        if (clientSessionId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, clientSessionId);
        }
        _stmt.bindLong(3, sourceGeneration);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkDurabilityFailed.release(_stmt);
        }
      }
    }, $completion);
  }

  // The session id is bound twice: once for the batches, once for the durable-generation subquery.
  @Override
  public final Object deleteAcceptedPointsBefore(final long updatedAtMillis, final String clientSessionId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAcceptedPointsBefore.acquire();
        // The time binds at placeholder 1; the session id follows at 2 and 3.
        _stmt.bindLong(1, updatedAtMillis);
        // Both session placeholders get NULL together, so a null id never pairs a real session
        // with a NULL subquery key.
        if (clientSessionId == null) {
          _stmt.bindNull(2);
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(2, clientSessionId);
          _stmt.bindString(3, clientSessionId);
        }
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAcceptedPointsBefore.release(_stmt);
        }
      }
    }, $completion);
  }

  // The expected persisted sequence is bound before each metric, so a stored sequence above it
  // keeps the stored metric. The session stays in the 'global' slot; the command id must be the
  // pending one.
  @Override
  public final Object completeCommand(final String clientSessionId, final String commandId,
      final long expectedSourceGeneration, final long expectedPersistedSequence, final String expectedState,
      final String targetState, final double distanceMeters, final long durationMillis,
      final long activeDurationMillis, final double calories, final long sectionId,
      final Long lastLocationWallTimeMillis, final boolean autoRecoverable, final long updatedAtMillis,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCompleteCommand.acquire();
        // Placeholder 1 is the target state and 2 the literal "global"; the command id fills 3 and
        // again 21, in the WHERE values.
        _stmt.bindString(1, targetState);
        _stmt.bindString(2, "global");
        _stmt.bindString(3, commandId);
        // Placeholders 4 to 14 alternate the expected persisted sequence with a metric: distance
        // at 5, duration at 7, active duration at 9, calories at 11 and section at 13. Moving one
        // bind shifts every pair after it.
        _stmt.bindLong(4, expectedPersistedSequence);
        _stmt.bindDouble(5, distanceMeters);
        _stmt.bindLong(6, expectedPersistedSequence);
        _stmt.bindLong(7, durationMillis);
        _stmt.bindLong(8, expectedPersistedSequence);
        _stmt.bindLong(9, activeDurationMillis);
        _stmt.bindLong(10, expectedPersistedSequence);
        _stmt.bindDouble(11, calories);
        _stmt.bindLong(12, expectedPersistedSequence);
        _stmt.bindLong(13, sectionId);
        _stmt.bindLong(14, expectedPersistedSequence);
        // A null last-location time binds SQL NULL at 15, so the stored value is cleared rather
        // than set to 0.
        if (lastLocationWallTimeMillis == null) {
          _stmt.bindNull(15);
        } else {
          _stmt.bindLong(15, lastLocationWallTimeMillis);
        }
        // The boolean is stored as an integer, 1 for true and 0 for false, the form
        // loadActiveSession turns back into a boolean with != 0.
        _stmt.bindLong(16, autoRecoverable ? 1 : 0);
        _stmt.bindLong(17, updatedAtMillis);
        // The WHERE values at 18 to 21 are bound with bindString or bindLong and no null branch,
        // so session id, expected state and command id must be non-null.
        _stmt.bindString(18, clientSessionId);
        _stmt.bindLong(19, expectedSourceGeneration);
        _stmt.bindString(20, expectedState);
        _stmt.bindString(21, commandId);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfCompleteCommand.release(_stmt);
        }
      }
    }, $completion);
  }
  // Binds the target state, command id, generation advance and time, then the session id, expected
  // generation, revision, persisted sequence and state in the last five placeholders; returns the
  // rows changed.
  @Override
  public final Object beginCommand(final String clientSessionId, final String commandId,
      final long expectedSourceGeneration, final long expectedRevision, final long expectedPersistedSequence,
      final String expectedState, final String targetState, final int advanceSourceGeneration,
      final long updatedAtMillis, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfBeginCommand.acquire();
        // Each string here uses bindString with no null branch, so targetState, commandId,
        // clientSessionId and expectedState must be non-null.
        _stmt.bindString(1, targetState);
        _stmt.bindString(2, commandId);
        // advanceSourceGeneration is an int widened to long for binding, so its value binds
        // unchanged.
        _stmt.bindLong(3, advanceSourceGeneration);
        _stmt.bindLong(4, updatedAtMillis);
        _stmt.bindString(5, clientSessionId);
        _stmt.bindLong(6, expectedSourceGeneration);
        _stmt.bindLong(7, expectedRevision);
        _stmt.bindLong(8, expectedPersistedSequence);
        _stmt.bindString(9, expectedState);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfBeginCommand.release(_stmt);
        }
      }
    }, $completion);
  }

  // Binds the target state and time, then the session id, expected generation, revision and state;
  // the count of changed rows is returned.
  @Override
  public final Object repairInterruptedSession(final String clientSessionId,
      final long expectedSourceGeneration, final long expectedRevision, final String expectedState,
      final String targetState, final long updatedAtMillis, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRepairInterruptedSession.acquire();
        // Strings are bound without null branches, so each must be non-null.
        _stmt.bindString(1, targetState);
        _stmt.bindLong(2, updatedAtMillis);
        _stmt.bindString(3, clientSessionId);
        _stmt.bindLong(4, expectedSourceGeneration);
        _stmt.bindLong(5, expectedRevision);
        _stmt.bindString(6, expectedState);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRepairInterruptedSession.release(_stmt);
        }
      }
    }, $completion);
  }
  // Binds the update time first and the session id second; the count of changed rows is returned.
  @Override
  public final Object resetInFlightBatches(final long updatedAtMillis, final String clientSessionId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetInFlightBatches.acquire();
        _stmt.bindLong(1, updatedAtMillis);
        // The session id has no null branch here, unlike most per-session writes above, so callers
        // must pass a non-null id.
        _stmt.bindString(2, clientSessionId);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfResetInFlightBatches.release(_stmt);
        }
      }
    }, $completion);
  }
}
