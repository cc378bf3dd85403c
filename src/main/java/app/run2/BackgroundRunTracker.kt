/*
 * Tracks run sessions while the app is in the background and emits periodic heartbeat events for
 * them. Sessions sit either in the active slot or in an insertion-ordered map, both guarded by
 * `lock`, and `snapshot` picks the active one first. `setForeground`, `endMatchingSession` and
 * `diff` compare the session generation before and after a change to decide when to reset or
 * restart the background episode. While backgrounded, an episode schedules ticks every minute on a
 * single-thread scheduler. Emissions are built under the lock but published outside it, and the
 * active session is mirrored into `recordStore` through bounded compare-and-set retries.
 */
package app.run2

import app.runhealth.SyncController

import android.os.SystemClock
import com.blankj.utilcode.util.NetworkUtils
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import tracking.EventEnvelope

/**
 * Only reachable through `shared`; the clock and id providers are lambdas so each read goes
 * through `runCatching` in the helpers below.
 */
class BackgroundRunTracker private constructor(
    val recordStore: SnapshotStore,
    private val eventSink: RunFlowDispatcher,
    private val sessionIdProvider: () -> String,
    private val wallClockProvider: () -> Long,
    private val elapsedMsProvider: () -> Long,
) {
    /**
     * Every state change in this class, including scheduled heartbeat ticks, runs inside
     * `synchronized(lock)`.
     */
    val lock = Any()
    /**
     * Lazy, so no scheduler thread is created until the first episode actually schedules a
     * heartbeat.
     */
    private val scheduler: ScheduledExecutorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Executors.newSingleThreadScheduledExecutor()
    }
    /**
     * Insertion order matters: when there is no active session, `snapshot` falls back to the
     * oldest entry.
     */
    val sessions = linkedMapOf<String, Session>()
    var activeSession: Session? = null
    /**
     * Starts true, so no episode begins until `setForeground(..., false)` is called.
     */
    private var foreground = true
    private var episode: BackgroundEpisode? = null
    private var heartbeatFuture: ScheduledFuture<*>? = null

    fun updateStage(
        stage: RunSessionState,
        runSessionId: String? = null,
        noteId: String? = null,
        recoveryOperationId: String? = null,
    ) {
        synchronized(lock) {
            // The active session is tried first, then the map; with no match the call does
            // nothing.
            val session = activeSession?.takeIf { it.matches(runSessionId, noteId, recoveryOperationId) }
                ?: sessions.values.firstOrNull { it.matches(runSessionId, noteId, recoveryOperationId) }
                ?: return
            // The stage is replaced, but a blank or null noteId keeps the old one. The generation
            // is unchanged, so no episode restart follows.
            val updated = session.copy(stage = stage, noteId = noteId?.takeIf { !it.isBlank() } ?: session.noteId)
            if (activeSession === session) {
                activeSession = updated
                // Called with clear=false, so the checkpoint is rewritten only if the stored one
                // has the same generation.
                persist(updated, false)
            } else {
                sessions[session.runSessionId] = updated
            }
        }
    }

    fun endMatchingSession(
        runSessionId: String? = null,
        noteId: String? = null,
        recoveryOperationId: String? = null,
    ) {
        val emission = synchronized(lock) {
            // Captured before the removal so `diff` can see whether the effective session changed.
            val previousSession = snapshot()
            val sessionToEnd = activeSession?.takeIf { candidate ->
                candidate.matches(runSessionId, noteId, recoveryOperationId)
            }
            if (sessionToEnd != null) {
                clearStoredSession(sessionToEnd)
                activeSession = null
            } else {
                val sessionKey = sessions.values.firstOrNull { session ->
                    session.matches(runSessionId, noteId, recoveryOperationId)
                }?.runSessionId
                    ?: return
                sessions.remove(sessionKey)
            }
            // `diff` runs under the lock, but `publish` runs after it is released, so the event
            // sink is never called while the lock is held.
            diff(previousSession)
        }
        publish(emission)
    }

    fun setForeground(
        ownerUserId: String?,
        isForeground: Boolean,
    ) {
        val emission: Emission? = synchronized(lock) {
            val previousSession = snapshot()
            // A null owner with a session present stops the heartbeat and records the flag without
            // emitting anything, and the sessions are left in place.
            val clearCurrentOwner = previousSession != null && ownerUserId == null
            // With a known owner, sessions belonging to any other user are dropped, and a dropped
            // active session also has its stored checkpoint cleared.
            val clearSessions = ownerUserId != null
            if (clearCurrentOwner) {
                cancelHeartbeat()
                episode = null
                foreground = isForeground
                null
            } else {
                if (clearSessions) {
                    activeSession?.takeIf { it.userId != ownerUserId }?.let { session ->
                        clearStoredSession(session)
                        activeSession = null
                    }
                    sessions.entries.removeAll { (_, session) -> session.userId != ownerUserId }
                }
                val nextSession = snapshot()
                // For example, if removing user A's active session leaves user B's session in the
                // map, the generations differ and the old episode is discarded.
                val sessionChanged = previousSession?.generationId != nextSession?.generationId
                if (sessionChanged) {
                    cancelHeartbeat()
                    episode = null
                }
                // If the flag did not change, only a session change while backgrounded starts a
                // new episode, which emits `background_enter`.
                if (foreground == isForeground) {
                    if (!isForeground && sessionChanged) {
                        startEpisode()
                    } else {
                        null
                    }
                } else {
                    foreground = isForeground
                    if (isForeground) {
                        // Returning to the foreground closes the running episode with a
                        // `foreground_return` event. If the session changed, the episode was
                        // already nulled, so there is nothing to close.
                        val emission = if (sessionChanged) null else buildEnterEmission(FOREGROUND_RETURN)
                        cancelHeartbeat()
                        episode = null
                        emission
                    } else {
                        startEpisode()
                    }
                }
            }
        }
        publish(emission)
    }

    /**
     * Returns null when the generation is unchanged. Otherwise it resets the episode and starts a
     * new one only when backgrounded with a session.
     */
    fun diff(previousSession: Session?): Emission? {
        val nextSession = snapshot()
        if (previousSession?.generationId == nextSession?.generationId) return null
        cancelHeartbeat()
        episode = null
        return if (!foreground && nextSession != null) startEpisode() else null
    }

    /**
     * Gives up when the read fails or returns null, or when the stored checkpoint belongs to
     * another generation. It stops early once a compare-and-set succeeds.
     */
    private fun clearStoredSession(session: Session) {
        repeat(MAX_ATTEMPTS) {
            val snapshot = runCatching { recordStore.read() }.getOrNull() ?: return
            if (snapshot.sessionGenerationId != session.generationId) return
            val updated = runCatching { recordStore.compareAndSet(snapshot, null) }.getOrDefault(false)
            if (updated) return
        }
    }

    // When clear is set, the stored checkpoint is replaced without checking its generation.
    fun persist(
        session: Session,
        clear: Boolean,
    ) {
        // A session without a usable noteId is never written to the store.
        val noteId = session.noteId?.takeIf { it.isNotBlank() } ?: return
        val generationId = session.generationId
        repeat(MAX_ATTEMPTS) {
            val snapshot = runCatching { recordStore.read() }.getOrNull()
            val next = when {
                // With heartbeats disabled, the stored checkpoint is replaced by null, which
                // removes it.
                !session.config.isBackgroundHeartbeatEnabled -> {
                    if (!clear && snapshot?.sessionGenerationId != generationId) return
                    null
                }

                else -> {
                    // A null snapshot never matches either, so without clear nothing is written
                    // when the store is empty or unreadable.
                    if (!clear && snapshot?.sessionGenerationId != generationId) return
                    RunBackgroundHeartbeatCheckpoint(
                        ownerUserId = session.userId,
                        runSessionId = session.runSessionId,
                        noteId = noteId,
                        flowStage = session.stage.wireValue,
                        sessionGenerationId = generationId,
                    )
                }
            }
            // The compare-and-set fails if the store changed since the read, and the loop then
            // rereads, up to MAX_ATTEMPTS times.
            val updated = runCatching { recordStore.compareAndSet(snapshot, next) }.getOrDefault(false)
            if (updated) return
        }
    }

    private fun startEpisode(): Emission? {
        val session = snapshot() ?: return null
        // The `episode != null` guard keeps at most one episode running at a time.
        if (!session.config.isBackgroundHeartbeatEnabled || episode != null) return null
        val elapsedStart = readElapsedMs() ?: return null
        // The wall clock is only validated here; if either clock is unusable, no episode is
        // started.
        readWallClock() ?: return null
        episode = BackgroundEpisode("$EPISODE_PREFIX${UUID.randomUUID()}", elapsedStart)
        cancelHeartbeat()
        // If scheduling throws, the future stays null but the `background_enter` emission is still
        // returned.
        heartbeatFuture = runCatching {
            scheduler.scheduleWithFixedDelay(
                { heartbeat()?.let(::publish) },
                HEARTBEAT_INTERVAL_MS,
                HEARTBEAT_INTERVAL_MS,
                TimeUnit.MILLISECONDS,
            )
        }.getOrNull()
        return buildEnterEmission(BACKGROUND_ENTER)
    }

    /**
     * A tick that fires after the return to the foreground yields nothing, because the flag is
     * checked under the lock.
     */
    private fun heartbeat(): Emission? = synchronized(lock) {
        if (foreground) return@synchronized null
        buildEnterEmission("heartbeat")
    }

    private fun buildEnterEmission(eventName: String): Emission? {
        val session = snapshot() ?: return null
        val activeEpisode = episode ?: return null
        val wallNow = readWallClock() ?: return null
        val elapsed = readElapsedMs() ?: return null
        // Each emission increments the counter, so the first event of an episode has sequenceNo 1.
        activeEpisode.sequenceNo += 1
        val elapsedDuration = elapsed - activeEpisode.startElapsedMs
        // Example: with a start of 1_000 and a tick at 61_000, the duration is 60_000.
        // `background_enter` and any negative difference report 0.
        val backgroundDuration = if (eventName == BACKGROUND_ENTER || elapsedDuration < 0L) {
            0L
        } else {
            elapsedDuration
        }
        return Emission(
            session = session,
            episodeId = activeEpisode.episodeId,
            sequenceNo = activeEpisode.sequenceNo,
            heartbeatType = eventName,
            backgroundDurationMs = backgroundDuration,
            eventWallTimeMs = wallNow,
        )
    }

    fun publish(emission: Emission?) {
        // A null emission is ignored, and any exception while building or sending the event is
        // swallowed by `runCatching`.
        val item = emission ?: return
        runCatching {
            val attrs = buildMap<MetricKey, Any> {
                // The id is derived from the episode and sequence, so it is distinct for every
                // emission within an episode.
                put(MetricKey.EVENT_ID, "heartbeat-${item.episodeId}-${item.sequenceNo}")
                put(MetricKey.TRACKING_CONTRACT_VERSION, "run_flow_apm_v1")
                put(MetricKey.OBSERVABILITY_CONFIG_VERSION, item.session.config.version)
                put(MetricKey.POINT_SCHEMA_VERSION, "run_background_heartbeat_android_v1")
                put(MetricKey.REASON_CATALOG_VERSION, "run_background_heartbeat_reason_v1")
                put(MetricKey.CLIENT_EVENT_TIME_MS, item.eventWallTimeMs)
                put(
                    MetricKey.NETWORK_TYPE,
                    runCatching { NetworkUtils.getNetworkType().toString().lowercase(Locale.ROOT) }
                        .getOrDefault("unknown"),
                )
                put(
                    MetricKey.TIMEZONE_OFFSET,
                    TimeZone.getDefault().getOffset(item.eventWallTimeMs) / 60_000,
                )
                put(MetricKey.LAUNCH_MODE, item.session.launchMode)
                put(MetricKey.RUN_SESSION_ID, item.session.runSessionId)
                item.session.noteId?.let { put(MetricKey.NOTE_ID, it) }
                item.session.recoveryOperationId?.let { put(MetricKey.RECOVERY_OPERATION_ID, it) }
                // Read on every publish, not stored in the session.
                put(MetricKey.PROCESS_INSTANCE_ID, sessionIdProvider())
                put(MetricKey.BACKGROUND_EPISODE_ID, item.episodeId)
                put(MetricKey.HEARTBEAT_SEQUENCE_NO, item.sequenceNo)
                put(MetricKey.HEARTBEAT_TYPE, item.heartbeatType)
                put(MetricKey.FLOW_STAGE, item.session.stage.wireValue)
                put(MetricKey.BACKGROUND_DURATION_MS, item.backgroundDurationMs)
                put(MetricKey.DURATION_SOURCE, MONOTONIC)
                put(MetricKey.DURATION_PRECISION, EXACT)
                put(MetricKey.CROSS_PROCESS, false)
            }
            eventSink.validateAndSend(
                EventEnvelope(RunEvent.BACKGROUND_HEARTBEAT, attrs),
                item.session.config,
            )
        }
    }

    private fun cancelHeartbeat() {
        // Passing false lets a tick that is already running finish rather than being interrupted.
        heartbeatFuture?.cancel(false)
        heartbeatFuture = null
    }

    /**
     * Returns the active session, otherwise the first map entry, or null when both are empty.
     */
    fun snapshot(): Session? = activeSession ?: sessions.values.firstOrNull()

    /**
     * Exceptions and negative readings both become null, which makes the callers skip their work.
     */
    private fun readElapsedMs(): Long? = runCatching { elapsedMsProvider() }.getOrNull()
        ?.takeIf { it >= 0L }

    /**
     * Zero or negative wall times are treated as unusable.
     */
    private fun readWallClock(): Long? = runCatching { wallClockProvider() }.getOrNull()
        ?.takeIf { it > 0L }

    data class Session(
        val userId: String,
        val runSessionId: String,
        val noteId: String?,
        val launchMode: String,
        val recoveryOperationId: String?,
        val config: RunObservabilityConfigSnapshot,
        val stage: RunSessionState,
        val generationId: String,
    ) {
        // Null or blank criteria are ignored; every given criterion must match.
        fun matches(
            runSessionId: String?,
            noteId: String?,
            recoveryOperationId: String?,
        ): Boolean {
            if (runSessionId?.isBlank() == false && this.runSessionId != runSessionId) return false
            if (noteId?.isBlank() == false && this.noteId != noteId) return false
            return recoveryOperationId?.isBlank() != false || this.recoveryOperationId == recoveryOperationId
        }
    }

    /**
     * `sequenceNo` is mutable and is only advanced in `buildEnterEmission`, under the lock.
     */
    private data class BackgroundEpisode(
        val episodeId: String,
        val startElapsedMs: Long,
        var sequenceNo: Long = 0L,
    )

    /**
     * Holds the values of one heartbeat event, captured while the lock is held, so `publish` can
     * run without it.
     */
    data class Emission(
        val session: Session,
        val episodeId: String,
        val sequenceNo: Long,
        val heartbeatType: String,
        val backgroundDurationMs: Long,
        val eventWallTimeMs: Long,
    )

    companion object {
        /**
         * Wires the real store, dispatcher, wall clock and monotonic elapsed clock.
         */
        val shared: BackgroundRunTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BackgroundRunTracker(
                recordStore = ActiveRunIdentityStore(),
                eventSink = RunFlowDispatcher(),
                sessionIdProvider = { SyncController.instance.getCurrentKey() },
                wallClockProvider = { System.currentTimeMillis() },
                elapsedMsProvider = { SystemClock.elapsedRealtime() },
            )
        }

        private const val MAX_ATTEMPTS = 3
        private const val MONOTONIC = "monotonic"
        private const val EXACT = "exact"
        private const val BACKGROUND_ENTER = "background_enter"
        private const val FOREGROUND_RETURN = "foreground_return"
        /**
         * With a fixed delay, the 60 s are counted from the end of one tick to the start of the
         * next.
         */
        private const val HEARTBEAT_INTERVAL_MS = 60_000L
        private const val EPISODE_PREFIX = "background-"
    }
}
