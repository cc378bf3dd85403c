/*
 * Keeps, as one process-wide object, the installed context, the recovery storage (Room database,
 * authority store, recovery store, incident file store) and the runtime registry, and runs run
 * recovery and claims through them. Storage and the registry are built lazily on first use, and
 * the storage needs context set first. Several checks, such as canRecover, currentOwner and
 * sessionProvider, answer false or null while context is null instead of building anything.
 * recoverHome and claimRun load a stored session and then serialize through runWithSessionFence.
 * After that, recoverOwned checks identity and state, then claims the run in the registry and
 * rebuilds it as paused. Reserving or claiming first passes the cold-storage repair gate.
 */
package run.recovery

import android.content.Context
import androidx.room.Room
import app.account3.AccountManager
import app.log.AppLog
import app.recovery.ProgressTracker
import app.response.LazyValueProvider
import sport.data.SportDataRepository
import app.post.ProviderFactory
import com.dorbevo.sigma.run.notification.ColdCandidateState
import com.dorbevo.sigma.run.notification.RecoveryCandidate
import com.dorbevo.sigma.run.notification.RunActiveRecoveryGate
import com.dorbevo.sigma.run.notification.RunServiceRecoveryEffect
import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunDurableNewAuthorityStore
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.dorbevo.sigma.run.recovery.runtime.RecoveryResult
import com.dorbevo.sigma.run.recovery.runtime.RunCaptureHostFence
import com.dorbevo.sigma.run.recovery.runtime.RunClaimResult
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry
import app.track2.SessionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import run.recovery.store.RoomRunRecoveryStore
import run.recovery.store.RunRecoveryDao
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunStartBindUncertainEvidence
import run.recovery.store.SessionState
import run.recovery.store.SessionStatus
import run.recovery.store.SessionTracker
import run.recovery.store.StartRecoveryFileStore
import run.recovery.upload.RunRecoveryUploadPlan
import java.util.UUID

/**
 * The process-wide home of ACTIVE run recovery: it holds the installed context, the recovery
 * storage, the runtime registry that owns the live run, and the recovery flows built on them.
 */
object ApplicationRunActiveRecovery {
    /** Set once the application installs recovery; storage built before that throws. */
    @JvmField
    var context: Context? = null

    /**
     * Evaluates to this same object.
     */
    val instance: ApplicationRunActiveRecovery get() = this

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the other work in the scope,
     * and all launched work runs on the IO dispatcher.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * prepareReserve and prepareCarrier acquire this gate, and finishOperations.finish ends its
     * repair.
     */
    val repairGate = ColdStorageRepairGate()

    /** Signalled when a cold-storage repair ends, so the gate leaves REPAIRING. */
    object finishOperations {
        fun finish() = repairGate.finishRepair()
    }

    /**
     * A kotlinx Mutex is not reentrant, so a block given to runWithSessionFence must not call
     * runWithSessionFence again, or it suspends forever.
     */
    private val fenceMutex = Mutex()

    /**
     * While context is null, requireNotNull throws IllegalArgumentException with this message. The
     * application context is taken rather than whatever Context was installed.
     */
    private fun installedContext(): Context =
        requireNotNull(context) { "Run recovery is not installed" }.applicationContext

    /**
     * Reading the database before context is set throws from installedContext. A lazy whose
     * initializer throws stays uninitialized, so a later access tries again.
     */
    private val database: RunRecoveryDatabase by lazy {
        // The 1 to 2 migration lets Room open an existing version-1 file instead of refusing to
        // open it.
        Room.databaseBuilder(installedContext(), RunRecoveryDatabase::class.java, "run_recovery_sidecar.db")
            .addMigrations(RunRecoveryDatabase.MIGRATION_1_2)
            .build()
    }
    /**
     * The authority store also serves as the SessionTracker (sessionTracker, authorityStore) and
     * answers sessionStatus.
     */
    private val authority by lazy { AndroidAtomicRunDurableNewAuthorityStore(installedContext()) }
    /**
     * The cast throws ClassCastException if the factory's product is not a RoomRunRecoveryStore.
     */
    private val recoveryStore by lazy { ProviderFactory(24).invoke() as RoomRunRecoveryStore }
    private val incidentStore by lazy { StartRecoveryFileStore(installedContext()) }
    /**
     * The registry factory is given this object. currentOwner and sessionProvider test context
     * before touching the registry.
     */
    private val registry by lazy { RegistryFactory(this).invoke() }

    /**
     * The run service's recovery coordinator: the signed-in account's durable session (owner-fenced),
     * the server's unsettled run and the session's stored points, logged to the recovery tracker.
     */
    internal val serviceRecoveryCoordinator by lazy {
        // ::store fetches the store only when the reader calls it, and the lambda reads the
        // current user id each time it is invoked.
        DefaultRunServiceRecoveryCoordinator(
            OwnerFencedRunRecoveryCandidateReader(::store) { AccountManager.getUserId2() },
            ServerStateLoader(SportDataRepository()),
            ProductionRunRecoveryLocalPointReader(::store),
            LazyValueProvider(14).invoke() as ProgressTracker,
        )
    }

    /**
     * scope() and registryScope() both hand out the one scope property, so all work launched
     * through either shares its lifetime.
     */
    fun scope(): CoroutineScope = scope

    fun registryScope(): CoroutineScope = scope

    fun recoveryDatabase(): RunRecoveryDatabase = database

    /**
     * This is static for Java, and its first call builds the database, so context must be set.
     */
    @JvmStatic
    fun recover(): RunRecoveryDao = database.runRecoveryDao()

    /**
     * sessionTracker and authorityStore() return the same authority store.
     */
    val sessionTracker: SessionTracker get() = authority

    fun authorityStore(): SessionTracker = authority

    /**
     * This asks the authority store on each call, and the store is built on first use.
     */
    fun sessionStatus(): SessionStatus = authority.currentStatus()

    /**
     * store() and runRecoveryStore() return the same lazily built store.
     */
    fun store(): RoomRunRecoveryStore = recoveryStore

    fun runRecoveryStore(): RoomRunRecoveryStore = recoveryStore

    fun startRecoveryFileStore(): StartRecoveryFileStore = incidentStore

    /**
     * The static form takes the object explicitly and reads the same incident store as
     * startRecoveryFileStore.
     */
    @JvmStatic
    fun getIncidentStore(recovery: ApplicationRunActiveRecovery): StartRecoveryFileStore = recovery.incidentStore

    /**
     * registry() and runtimeRegistry() reach the registry without testing context, unlike
     * currentOwner.
     */
    internal fun registry(): RunRuntimeRegistry = registry

    internal fun runtimeRegistry(): RunRuntimeRegistry = registry

    /** The registry as the track's session pool; null until recovery is installed. */
    @JvmStatic
    fun sessionProvider(): SessionProvider? = if (context == null) null else registry

    /** Storage may be used only while no cold-storage repair runs; throws otherwise. */
    fun prepareReserve() = repairGate.acquireForUse()

    /**
     * This is the same gate call as prepareReserve, and recoverOwned makes it just before
     * claiming.
     */
    fun prepareCarrier() = repairGate.acquireForUse()

    fun isEnabled(): Boolean = RunActiveRecoveryGate.isRecoveryEnabled()

    /**
     * This is false before install, even when the feature switch is on.
     */
    fun canRecover(): Boolean = context != null && isEnabled()

    /**
     * Before install this returns null without building the registry; after install it returns the
     * registry's current owner key.
     */
    fun currentOwner(): AcquisitionSpec? = if (context == null) null else registry.currentOwnerKey

    /**
     * An alias of currentOwner.
     */
    fun activeRun(): AcquisitionSpec? = currentOwner()

    /**
     * This is false when recovery is off, even if the registry still holds an owner.
     */
    fun isActive(): Boolean = canRecover() && currentOwner() != null

    /**
     * The fence is null when there is no owner, and it copies only the owner's account identity
     * and client session id.
     */
    fun currentFence(): RunAccountSessionFence? =
        currentOwner()?.let { RunAccountSessionFence(it.accountIdentity, it.clientSessionId) }

    fun currentOwnerSnapshot(): RunActiveRestoreOwnerSnapshot? {
        val owner = currentOwner() ?: return null
        // The durable session is preferred, and the live one is the fallback; no status, or
        // neither session, gives null.
        val session = registry.currentStatus?.let { it.durableSession ?: it.session } ?: return null
        // A session of a different client session id gives null, e.g. owner "a" with session "b".
        if (session.clientSessionId != owner.clientSessionId) return null
        return RunActiveRestoreOwnerSnapshot(owner, session.trackId, session.state, session.autoRecoverable)
    }

    /**
     * Because && short-circuits, a null context gives false without touching storage. Otherwise
     * the owner must equal the current owner, and the authority status must not be BLOCKED.
     */
    fun canWriteEvidence(owner: AcquisitionSpec): Boolean =
        context != null && currentOwner() == owner && sessionStatus() != SessionStatus.BLOCKED

    internal suspend fun reserveOwner(clientSessionId: String, accountIdentity: String): RecoveryResult {
        // This throws while a repair runs, before anything is reserved.
        prepareReserve()
        return registry.reserve(AcquisitionSpec(clientSessionId, accountIdentity), true)
    }

    fun onBackground() {
        // A coroutine is launched only when an owner exists, and this method returns without
        // waiting for it.
        if (currentOwner() != null) scope.launch { registry.observeAppBackground() }
    }

    /** Commits the run's finish under [commandId]; true only when the registry accepted it. */
    suspend fun commitTerminalRun(reservation: AcquisitionSpec, commandId: String): Boolean =
        when (registry.submitExpected(reservation, RecoveryCommand.Finish(commandId)).result) {
            is CommitOutcome.Applied, is CommitOutcome.Duplicate -> true
            else -> false
        }

    /** Prepares the run of [owner] under [commandId] for [trackId] and [sportType]; in this process only when
     * [persistenceDisabled] (its start fence was not stored). */
    internal suspend fun createScheduledFuture(
        owner: AcquisitionSpec, commandId: String, trackId: String, sportType: Int, persistenceDisabled: Boolean = false,
    ): CommitOutcome =
        registry.submitExpected(
            owner,
            RecoveryCommand.Prepare(commandId, owner.clientSessionId, owner.accountIdentity, trackId, sportType, persistenceDisabled),
        ).result

    /**
     * This is the same as createScheduledFuture with persistenceDisabled set to true.
     */
    internal suspend fun resumeByTimer(owner: AcquisitionSpec, commandId: String, trackId: String, sportType: Int): CommitOutcome =
        createScheduledFuture(owner, commandId, trackId, sportType, true)

    /** Recovers the claimed run of [owner] on [trackId] and resumes it: its engine continues its track and durable capture,
     * with the tail plan of the run service's recovery decision (the server's batches of the run), whose next live batch
     * follows every batch the run sent before. */
    internal suspend fun recoverAndResume(owner: AcquisitionSpec, trackId: String): CommitOutcome {
        // The decision's candidate id and the submitted command's id are two separate random
        // UUIDs.
        val decision = serviceRecoveryCoordinator.perform(RecoveryCandidate.ExistingCandidate("recover_resume:" + UUID.randomUUID(), owner))
        // The plan is null unless the decision is OwnerBound with a RebuildCapture effect, so any
        // other decision resumes with a null plan.
        val plan = ((decision as? ColdCandidateState.OwnerBound)?.effect as? RunServiceRecoveryEffect.RebuildCapture)?.command?.uploadPlan
        return registry.submitExpected(
            owner,
            RecoveryCommand.RecoverAndResume("recover_resume:" + UUID.randomUUID(), owner.accountIdentity, trackId, plan, RunCaptureHostFence.NoOpHostFence),
        ).result
    }

    /** Recovery runs one at a time, and only while the fence it was asked for still owns the run. */
    suspend fun runWithSessionFence(
        clientSessionId: String,
        trackId: String,
        block: suspend () -> RunRecoveryState,
    ): RunRecoveryState = fenceMutex.withLock {
        // The owner is read while the lock is held.
        val owner = currentOwner()
        // An owner with another client session id rejects the call, while no owner at all lets it
        // proceed.
        if (owner != null && owner.clientSessionId != clientSessionId) return@withLock RunRecoveryState.IdentityMismatch
        val stored = store().loadSessionById(clientSessionId)
        // A missing stored session passes. A session stored under another track rejects, e.g. "t1"
        // asked while "t2" is stored.
        if (stored != null && stored.trackId != trackId) return@withLock RunRecoveryState.IdentityMismatch
        // The block runs inside the lock, so a second caller waits until it returns.
        block()
    }

    /** Claims the run for [spec] and rebuilds it from storage as a paused run. */
    private suspend fun recoverOwned(
        spec: AcquisitionSpec,
        session: RunRecoverySession,
        trackId: String,
        display: RunRecoveryDisplayMetadata,
    ): RunRecoveryState {
        // Account, client session id and track must all match the session before anything is
        // claimed.
        if (session.accountIdentity != spec.accountIdentity || session.clientSessionId != spec.clientSessionId ||
            session.trackId != trackId
        ) return RunRecoveryState.IdentityMismatch
        // STOPPING and FINISHED sessions are reported Terminal, and BLOCKED is reported Blocked;
        // any other state goes on to the claim.
        when (session.state) {
            SessionState.STOPPING, SessionState.FINISHED -> return RunRecoveryState.Terminal
            SessionState.BLOCKED -> return RunRecoveryState.Blocked
            else -> Unit
        }
        // This throws while a repair runs, after the state checks and before the claim.
        prepareCarrier()
        return when (registry.claimRecoveryOwner(spec)) {
            is RunClaimResult.Claimed -> {
                // Pending points are read only after a successful claim, and they feed the paused
                // run's init data.
                val points = store().loadPendingPoints(spec.clientSessionId)
                RunRecoveryState.Paused(spec, session.trackId, SportInitFactory.buildSportInitData(session, points, display))
            }
            // A rejected claim is an identity mismatch, an unavailable registry reports Blocked,
            // and an unclaimed run is NoCandidate.
            RunClaimResult.Rejected -> RunRecoveryState.IdentityMismatch
            RunClaimResult.Unavailable -> RunRecoveryState.Blocked
            RunClaimResult.NotClaimed -> RunRecoveryState.NoCandidate
        }
    }

    suspend fun recoverUserPausedSession(
        session: RunRecoverySession,
        accountIdentity: String,
        clientSessionId: String,
        trackId: String,
        plan: RunRecoveryUploadPlan,
        displayMetadata: RunRecoveryDisplayMetadata,
        requestedIntervalCleanup: Boolean,
    ): RunRecoveryState {
        // The spec is built from the given ids, which recoverOwned then checks against the
        // session.
        return recoverOwned(AcquisitionSpec(clientSessionId, accountIdentity), session, trackId, displayMetadata)
    }

    /**
     * The argument order differs from the static form, which takes session, clientSessionId,
     * trackId.
     */
    suspend fun recoverValidatedSession(
        trackId: String,
        clientSessionId: String,
        session: RunRecoverySession,
    ): RunRecoveryState = recoverUserPausedValidatedInternal(this, session, clientSessionId, trackId)

    @JvmStatic
    suspend fun recoverUserPausedValidatedInternal(
        recovery: ApplicationRunActiveRecovery,
        session: RunRecoverySession?,
        clientSessionId: String?,
        trackId: String?,
    ): RunRecoveryState {
        // Any null argument gives NoCandidate without touching storage or the registry.
        if (session == null || clientSessionId == null || trackId == null) return RunRecoveryState.NoCandidate
        // The spec takes its account from the session itself, so recoverOwned's account comparison
        // passes by construction; display metadata is empty.
        return recovery.recoverOwned(
            AcquisitionSpec(clientSessionId, session.accountIdentity),
            session,
            trackId,
            RunRecoveryDisplayMetadata(),
        )
    }

    /** Recovers the signed-in user's run for the home page. */
    suspend fun recoverHome(defaultEntry: String, currentUserId: String): RunRecoveryState {
        // This returns NoCandidate before install, when recovery is disabled, or for a blank user
        // id such as "  ".
        if (!canRecover() || currentUserId.isBlank()) return RunRecoveryState.NoCandidate
        val session = store().loadRecoverableSession(currentUserId) ?: return RunRecoveryState.NoCandidate
        // The fence uses the loaded session's own ids, and it reloads the session by id to compare
        // the track.
        return runWithSessionFence(session.clientSessionId, session.trackId) {
            // The spec pairs the stored client session with currentUserId, so a session saved
            // under another account ends as IdentityMismatch.
            recoverOwned(
                AcquisitionSpec(session.clientSessionId, currentUserId),
                session,
                session.trackId,
                RunRecoveryDisplayMetadata(noteTitle = defaultEntry),
            )
        }
    }

    /** Claims the run of a history note for [ownerUserId]. */
    suspend fun claimRun(
        runKey: String,
        ownerUserId: String,
        trackId: String,
        clientSessionId: String?,
        displayMetadata: RunRecoveryDisplayMetadata,
    ): RunRecoveryState {
        if (!canRecover()) return RunRecoveryState.NoCandidate
        // With a client session id the session is loaded by id; without one, the owner's
        // recoverable session is used.
        val session = (if (clientSessionId != null) store().loadSessionById(clientSessionId)
            else store().loadRecoverableSession(ownerUserId)) ?: return RunRecoveryState.NoCandidate
        // A session on another track gives NoCandidate here, before any fence or claim.
        if (session.trackId != trackId) return RunRecoveryState.NoCandidate
        AppLog.logInfo("ApplicationRunActiveRecovery", "claim run: key=$runKey")
        return runWithSessionFence(session.clientSessionId, trackId) {
            // The spec carries ownerUserId, so a session stored under another account ends as
            // IdentityMismatch.
            recoverOwned(AcquisitionSpec(session.clientSessionId, ownerUserId), session, trackId, displayMetadata)
        }
    }

    suspend fun recoverStartBind(evidence: RunStartBindUncertainEvidence, spec: AcquisitionSpec): Boolean =
        bindRecoveredStartAsPaused(this, evidence, spec)

    /** Binds a START whose outcome was uncertain as a paused run owned by [spec]. */
    @JvmStatic
    suspend fun bindRecoveredStartAsPaused(
        recovery: ApplicationRunActiveRecovery,
        evidence: RunStartBindUncertainEvidence?,
        spec: AcquisitionSpec?,
    ): Boolean {
        // A null evidence or spec gives false.
        if (evidence == null || spec == null) return false
        // The evidence must name the same client session and account as spec.
        if (evidence.clientSessionId != spec.clientSessionId || evidence.accountIdentity != spec.accountIdentity) return false
        // This throws while a repair runs, before the claim.
        recovery.prepareReserve()
        // Only Claimed gives true; Rejected, Unavailable and NotClaimed give false.
        return recovery.registry.claimRecoveryOwner(spec) is RunClaimResult.Claimed
    }
}
