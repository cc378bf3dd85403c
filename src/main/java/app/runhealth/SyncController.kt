/*
 * Tracks collection health for a run: it holds the active tracker session, atomic slots for the
 * latest contract and terminal snapshots, one pending checkpoint commit, and scheduled refresh and
 * retry futures. validate compares the tracked episode's owner with the current user id and clears
 * state when they differ. reconcile moves a running record onto the current session key, saves a
 * checkpoint and schedules at most one pending commit. scheduleCommit picks a config snapshot and
 * hands a terminal action to the dispatcher through runSafely, which swallows failures. One shared
 * instance is built lazily in the companion.
 */
package app.runhealth

import app.account3.AccountManager
import app.clipboard2.DeferredProvider
import app.map2.ServiceLookupFunction
import app.response.LazyValueProvider
import app.run2.ConfigCenterSource
import app.run2.ConfigSnapshotSource
import app.run2.Dispatcher2
import app.run2.RunObservabilityConfigSnapshot
import app.run2.RunObservabilityDispatcher
import app.selection.TaskRunnable
import app.signing.DispatchFunction
import app.trail.sport.TrailInitFunction
import bubble.SwitchingSupplier
import app.recovery2.PidProvider
import app.recovery2.TimeSource
import app.recovery2.UserIdLookup
import com.sellafen.slytherin.biz_common.fragment.collection.SwitchCallback
import com.lorvodex.utils.core.LocalTaskStore
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import network.NetworkErrorMapper

internal class SyncController {
    internal val store = RunHealthStore()
    internal val checkpointReader = LocalTaskStore()
    /**
     * Every action passed to runSafely or runDeferred is dispatched here.
     */
    private val taskRunner: Dispatcher2 = RunObservabilityDispatcher.instance

    internal val networkProvider: ConfigSnapshotSource = ConfigCenterSource(0)
    @JvmField internal val environment = NetworkErrorMapper.instance
    private val sessionFactory = DispatchFunction(1)
    private val userIdProvider = UserIdLookup(AccountManager.INSTANCE)
    // The tracker's clock: monotonic (elapsed realtime) and wall time.
    private val policy: TimeSource = TimeSource.SYSTEM
    private val pathProvider = DeferredProvider(26)
    private val counterProvider = PidProvider
    @JvmField internal val tokenProvider = LazyValueProvider(23)

    /**
     * Resolved once, under a lock, on first use; reconcile compares record session keys against
     * it.
     */
    private val currentKeyLazy: Lazy<String> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { pathProvider.invoke() as String }
    private val maxCountLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, counterProvider)
    internal val trackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceLookupFunction(this, 2))
    internal val executorLazy: Lazy<ScheduledExecutorService> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SwitchingSupplier(1).invoke() as ScheduledExecutorService }

    /**
     * Both slots change only through the compare-and-set loops in updateState and updateConfig,
     * and are cleared by reset and deactivate.
     */
    internal val stateRef = AtomicReference<RunCollectionHealthTerminalSnapshot?>(null)
    internal val configRef = AtomicReference<RunCollectionHealthContractSnapshot?>(null)
    /**
     * reconcile fills this slot only while it is null, so only the first checkpoint to claim it
     * gets a commit scheduled.
     */
    val pendingCommit = AtomicReference<CapturedRunHealthCheckpoint?>(null)
    val cachedNetwork = AtomicReference<RunObservabilityConfigSnapshot?>(null)
    internal var refreshFuture: ScheduledFuture<*>? = null
    @JvmField var retryFuture: ScheduledFuture<*>? = null
    /**
     * Volatile, so reads on executor or dispatcher threads see the latest write.
     */
    @Volatile var enabled = false
    @JvmField var session: RunCollectionHealthTracker? = null

    /** Run session of the collection episode now tracked, or null when none is. */
    fun currentRunSessionId(): String? = session?.episodeState?.runSessionId

    /**
     * Same end state as reset, but the flag is cleared before the futures are cancelled rather
     * than after.
     */
    fun deactivate() {
        enabled = false
        stateRef.set(null)
        configRef.set(null)
        cancelFutures()
        session = null
    }

    /**
     * cancel(false) lets a running execution finish without an interrupt. Nulling the fields lets
     * startPeriodicRefresh schedule a new task.
     */
    fun cancelFutures() {
        refreshFuture?.cancel(false)
        refreshFuture = null
        retryFuture?.cancel(false)
        retryFuture = null
    }

    /**
     * Returns true only when a session with an episode exists and its owner equals the current
     * user id. A missing session or episode returns false with no cleanup.
     */
    fun validate(): Boolean {
        val tracker = session ?: return false
        val state = tracker.episodeState ?: return false
        val recovered = readUserId()

        // 用户匹配
        if (recovered == state.ownerUserId) return true

        // No readable user id, so all tracking state is reset.
        if (recovered == null) {
            reset()
        } else {
            // A different user is signed in. Only a session matching this episode's identity is
            // reset. The stored record is then checked only if it can be read and matches the same
            // identity.
            val identity = state.identity()
            invalidate(identity)
            // Drop the stored record if it belongs to the invalidated identity
            var stored: RunRecord? = null
            try {
                stored = store.read()
            } catch (ignored: Throwable) {}
            if (stored != null && stored.matches(identity)) {
                try {
                    store.isStale(stored)
                } catch (ignored: Throwable) {}
            }
        }
        return false
    }

    fun scheduleCommit(
        checkpoint: CapturedRunHealthCheckpoint?,
        exitEvidence: RunProcessExitEvidence?,
        config: RunObservabilityConfigSnapshot?,
        identity: String?,
    ) {
        checkpoint ?: return
        val frozenState = checkpoint.frozen
        // Precedence is the explicit argument, then the cached snapshot, then a fresh read. A
        // failed read drops the commit silently.
        val snapshot = config ?: cachedNetwork.get() ?: try {
            networkProvider.getSnapshot()
        } catch (ignored: Throwable) {
            return
        }
        // Collection health is switched off, so nothing is dispatched.
        if (!snapshot.isCollectionHealthEnabled) return
        runSafely(RunTerminalAction(this, identity, frozenState, checkpoint, snapshot, exitEvidence))
    }

    /**
     * Each tuning value comes from the record when present. With no record, the defaults are gap
     * 10000 ms, grace 10000 ms, stable window 300000 ms and ratio 100.0.
     */
    fun createSession(
        config: RunObservabilityConfigSnapshot,
        record: RunRecord?
    ): RunCollectionHealthTracker =
        RunCollectionHealthTracker(
            store,
            sessionFactory.invoke(config) as ActionHandler,
            policy,
            { TrailInitFunction(2).invoke() as String },
            record?.gapThresholdMs ?: 10000L,
            record?.graceWindowMs ?: 10000L,
            record?.stableWindowMs ?: 300000L,
            record?.ratioThreshold ?: 100.0
        )

    fun reconcile(config: RunObservabilityConfigSnapshot, record: RunRecord): Boolean {
        // A record from another user, one not in the "running" state, or a finished one needs no
        // rebinding, so the result is true. Only failures to rebind return false.
        if (record.ownerUserId != readUserId() ||
            record.status != "running" ||
            record.finished
        ) {
            return true
        }
        val targetKey = getCurrentKey()
        if (record.sessionKey == targetKey) return true

        val updated = record.copy(sessionKey = targetKey)

        // 同一 session 检查
        var sameSession = false
        try {
            // An exception from the store counts as a different session.
            sameSession = (record == updated) || store.isSameSession(record, updated)
        } catch (ignored: Throwable) {}

        if (!sameSession) return false
        // Pairs the key-cleared copy of the original record with the updated record.
        val checkpoint = CapturedRunHealthCheckpoint(resetState(record), updated)

        // 持久化
        var inserted = false
        try {
            inserted = store.tryInsert(updated, checkpoint)
        } catch (ignored: Throwable) {}
        // A failed or throwing insert reports false, and no commit is scheduled.
        if (!inserted) return false

        // pendingCommit 为空时才设置
        val prev = pendingCommit.get()
        // Example: if the slot holds checkpoint A and B arrives, the compare-and-set fails and the
        // slot reads non-null, so the loop exits. No commit is scheduled for B, yet reconcile
        // still returns true. The loop repeats only if the slot was emptied between the two reads.
        if (prev != checkpoint) {
            var success = false
            while (true) {
                if (pendingCommit.compareAndSet(null, checkpoint)) {
                    success = true
                    break
                }
                if (pendingCommit.get() != null) break
            }
            if (success) {
                scheduleCommit(checkpoint, null, config, checkpoint.frozen.ownerUserId)
            }
        }
        return true
    }

    /**
     * A null identity is ignored. Otherwise the state resets only when the tracked episode
     * matches.
     */
    fun invalidate(identity: RunHealthCheckpointIdentity?) {
        identity ?: return
        if (session?.episodeState?.let { it.matches(identity) } == true) {
            reset()
        }
    }

    fun reset() {
        cancelFutures()
        session = null
        stateRef.set(null)
        configRef.set(null)
        enabled = false
    }

    fun startPeriodicRefresh() {
        val current = refreshFuture
        // Schedules only when there is no live future. The first run comes after 1000 ms, then
        // once every 1000 ms.
        if (current == null || current.isCancelled) {
            refreshFuture = executorLazy.value.scheduleAtFixedRate(
                TaskRunnable(this, 20),
                1000,
                1000,
                TimeUnit.MILLISECONDS
            )
        }
    }

    /**
     * Under contention the function may run several times, once per retry. It must return a
     * contract snapshot or null, or the cast throws.
     */
    fun updateConfig(function: (Any?) -> Any?) {
        while (true) {
            val prev = configRef.get()
            val next = function.invoke(prev) as RunCollectionHealthContractSnapshot?
            if (configRef.compareAndSet(prev, next)) break
        }
    }

    /**
     * Same retry rule as updateConfig, applied to the terminal snapshot slot.
     */
    fun updateState(function: (Any?) -> Any?) {
        while (true) {
            val prev = stateRef.get()
            val next = function.invoke(prev) as RunCollectionHealthTerminalSnapshot?
            if (stateRef.compareAndSet(prev, next)) break
        }
    }

    /**
     * Null ids, blank ids and lookup exceptions all come back as null, which validate and
     * reconcile treat as no user.
     */
    fun readUserId(): String? {
        return try {
            userIdProvider.invoke().takeIf { !it.isNullOrBlank() }
        } catch (ignored: Throwable) {
            null
        }
    }

    /**
     * Exceptions thrown while dispatching are swallowed, so callers never see them.
     */
    fun runSafely(action: () -> Any?) {
        try {
            taskRunner.dispatch { action() }
        } catch (ignored: Throwable) {}
    }

    /**
     * Failures are handled as in runSafely. The action is wrapped before it is dispatched.
     */
    fun runDeferred(action: () -> Any?) {
        runSafely(SwitchCallback(6, this, action))
    }

    fun getMaxCount(): Int =
        maxCountLazy.value

    fun getCurrentKey(): String =
        currentKeyLazy.value

    companion object {
        /**
         * Created once, thread-safely, on first access through instance or get().
         */
        @JvmField val lazyInstance: Lazy<SyncController> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeferredProvider(25).invoke() as SyncController }

        val instance: SyncController
            get() = lazyInstance.value

        @JvmStatic fun get(): SyncController = lazyInstance.value

        // Copy of the record with its session key cleared
        fun resetState(record: RunRecord): RunRecord =
            record.copy(sessionKey = null)
    }
}
