/*
 * Turns a recovery incident outcome into a final RunRecoveryState for the home screen. materialize
 * first refreshes the outcome against the owner capability's snapshot, then routes by homeRoute to
 * the paused, running or terminal builder. Those builders read the session from the store again
 * through loadSession, before and after loading pending points. They accept the result only while
 * the track, revision, state and health still match the outcome; otherwise they rebind to a newer
 * running revision or fall back to Blocked or Terminal. Cancellation is rethrown, and any other
 * store failure gives Blocked.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryIncidentGeneration
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CapabilityAcquisition
import com.dorbevo.sigma.run.recovery.runtime.ClaimOutcome
import com.dorbevo.sigma.run.recovery.runtime.RunTrackClientProvider
import java.util.concurrent.CancellationException
import run.recovery.store.HealthStatus
import run.recovery.store.InitialState
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunRecoveryStore
import run.recovery.store.SessionState

/**
 * The store is fetched through the service function on each access rather than held as a field, so
 * every read uses whatever that function returns at that moment.
 */
internal class RunSharedHomeResultMaterializer(
    private val service: () -> RunRecoveryStore,
) {
    suspend fun materialize(
        outcome: RunRecoveryIncidentOutcome,
    ): RunRecoveryState {
        // Routing uses the refreshed outcome, so the route the caller passed in may be replaced:
        // for example, a PAUSED route becomes RESUMED if the owner's snapshot shows the session
        // running and healthy.
        val stable = actorOrderedOutcome(outcome)
        return when (stable.homeRoute) {
            RecoveryAction.MATERIALIZE_PAUSED -> materializePaused(stable)
            RecoveryAction.RESUMED -> materializeRunning(stable)
            RecoveryAction.TERMINAL -> materializeTerminal(stable)
            // With no route, only NO_CANDIDATE and IDENTITY_MISMATCH keep distinct states; every
            // other decision is reported as Blocked.
            RecoveryAction.NONE -> when (stable.decision) {
                RecoveryStatus.NO_CANDIDATE -> RunRecoveryState.NoCandidate
                RecoveryStatus.IDENTITY_MISMATCH -> RunRecoveryState.IdentityMismatch
                else -> RunRecoveryState.Blocked
            }
        }
    }

    private suspend fun actorOrderedOutcome(outcome: RunRecoveryIncidentOutcome): RunRecoveryIncidentOutcome {
        // Without an owner reservation or a runtime client there is nothing to check against, so
        // the outcome passes through unchanged.
        val reservation = outcome.owner ?: return outcome
        val expectedRuntime = RunTrackClientProvider.client ?: return outcome
        val snapshot = when (val resolved = expectedRuntime.acquireExpectedOwnerCapability(reservation)) {
            is CapabilityAcquisition.Acquired -> {
                val query = resolved.capability.runtime.queryCapability(resolved.capability.store, resolved.capability.engine)
                when (query) {
                    is ClaimOutcome.Matching -> query.operational
                    // Pending and Contended leave the outcome as given, while NoMatch and
                    // Unavailable downgrade it to an identity mismatch with no route.
                    ClaimOutcome.Pending -> return outcome
                    ClaimOutcome.NoMatch -> return outcome.copy(
                        decision = RecoveryStatus.IDENTITY_MISMATCH,
                        homeRoute = RecoveryAction.NONE,
                    )
                }
            }
            CapabilityAcquisition.Contended -> return outcome
            CapabilityAcquisition.Unavailable -> return outcome.copy(
                decision = RecoveryStatus.IDENTITY_MISMATCH,
                homeRoute = RecoveryAction.NONE,
            )
        }
        // The durable session is preferred over the live one; with neither, the outcome stays
        // unchanged.
        val session = snapshot.durableSession ?: snapshot.session ?: return outcome
        // A session from another client session, account or track is treated as an identity
        // mismatch.
        if (
            session.clientSessionId != reservation.clientSessionId ||
            session.accountIdentity != reservation.accountIdentity ||
            session.trackId != outcome.trackId
        ) {
            return outcome.copy(
                decision = RecoveryStatus.IDENTITY_MISMATCH,
                homeRoute = RecoveryAction.NONE,
            )
        }
        // Each branch records the snapshot's revision, state and generation, so later
        // isStillCurrent checks compare the store against this snapshot.
        val refreshed = when (session.state) {
            // RUNNING resumes only when the session is healthy and new, capture is active, the
            // projection is durable and there is no failure reason; missing any one gives BLOCKED.
            SessionState.RUNNING -> if (
                session.isHealthyNew &&
                snapshot.captureActive &&
                snapshot.sessionProjectionDurable &&
                snapshot.failureReason == null
            ) {
                outcome.copy(
                    decision = RecoveryStatus.RUNNING,
                    homeRoute = RecoveryAction.RESUMED,
                    terminalRevision = session.revision,
                    terminalState = session.state,
                    terminalGeneration = RunRecoveryIncidentGeneration.of(session),
                )
            } else {
                outcome.copy(
                    decision = RecoveryStatus.BLOCKED,
                    homeRoute = RecoveryAction.NONE,
                    terminalRevision = session.revision,
                    terminalState = session.state,
                    terminalGeneration = RunRecoveryIncidentGeneration.of(session),
                )
            }
            SessionState.PAUSED -> outcome.copy(
                decision = if (session.isHealthyNew) RecoveryStatus.PAUSED else RecoveryStatus.BLOCKED,
                homeRoute = if (session.isHealthyNew) RecoveryAction.MATERIALIZE_PAUSED else RecoveryAction.NONE,
                terminalRevision = session.revision,
                terminalState = session.state,
                terminalGeneration = RunRecoveryIncidentGeneration.of(session),
            )
            // STOPPING counts as terminal along with FINISHED.
            SessionState.FINISHED, SessionState.STOPPING -> outcome.copy(
                decision = RecoveryStatus.TERMINAL,
                homeRoute = RecoveryAction.TERMINAL,
                terminalRevision = session.revision,
                terminalState = session.state,
                terminalGeneration = RunRecoveryIncidentGeneration.of(session),
            )
            else -> outcome.copy(
                decision = RecoveryStatus.BLOCKED,
                homeRoute = RecoveryAction.NONE,
                terminalRevision = session.revision,
                terminalState = session.state,
                terminalGeneration = RunRecoveryIncidentGeneration.of(session),
            )
        }
        return refreshed
    }

    private suspend fun materializePaused(
        outcome: RunRecoveryIncidentOutcome,
    ): RunRecoveryState {
        val reservation = outcome.owner ?: return RunRecoveryState.Blocked
        val session = loadSession(reservation) ?: return RunRecoveryState.Blocked
        // A stored revision that differs from the outcome's hands the decision to resumeRunning.
        // For example, outcome revision 7 with stored revision 8 in healthy RUNNING switches to
        // materializeRunning, while equal revisions return null and the paused path continues.
        resumeRunning(outcome, session)?.let { return it }
        if (!isStillCurrent(session, outcome, SessionState.PAUSED)) return RunRecoveryState.Blocked
        // Cancellation is rethrown so coroutine cancellation propagates; any other load failure
        // gives Blocked.
        val pending = try {
            service().loadPendingPoints(reservation.clientSessionId)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Throwable) {
            return RunRecoveryState.Blocked
        }
        // The session is read again after the pending points load so the points belong to a
        // revision that is still current; a change in between leads to a rebind or to Blocked.
        val sameSession = loadSession(reservation) ?: return RunRecoveryState.Blocked
        resumeRunning(outcome, sameSession)?.let { return it }
        if (!isStillCurrent(sameSession, outcome, SessionState.PAUSED)) return RunRecoveryState.Blocked
        return RunRecoveryState.Paused(
            reservation = reservation,
            trackId = sameSession.trackId,
            sportInitData = SportInitFactory.buildSportInitData(sameSession, pending, outcome.display),
        )
    }

    private suspend fun materializeRunning(
        outcome: RunRecoveryIncidentOutcome,
    ): RunRecoveryState {
        val reservation = outcome.owner ?: return RunRecoveryState.Blocked
        var boundOutcome = outcome
        // Retries while the session revision changes between the two reads.
        repeat(4) {
            val session = loadSession(reservation) ?: return RunRecoveryState.Blocked
            when (session.state) {
                SessionState.FINISHED, SessionState.STOPPING -> {
                    return RunRecoveryState.Terminal
                }
                else -> Unit
            }
            // rebindCandidate keeps the outcome when the revisions match and adopts a newer
            // healthy RUNNING revision. Anything else returns null, which ends in Blocked.
            boundOutcome = rebindCandidate(boundOutcome, session) ?: return RunRecoveryState.Blocked
            if (!isStillCurrent(session, boundOutcome, SessionState.RUNNING)) {
                return RunRecoveryState.Blocked
            }
            val pending = try {
                service().loadPendingPoints(reservation.clientSessionId)
            } catch (error: CancellationException) {
                throw error
            } catch (_: Throwable) {
                return RunRecoveryState.Blocked
            }
            // This second read detects a revision change that happened while the pending points
            // were loading.
            val after = loadSession(reservation) ?: return RunRecoveryState.Blocked
            when (after.state) {
                SessionState.FINISHED, SessionState.STOPPING -> {
                    return RunRecoveryState.Terminal
                }
                else -> Unit
            }
            val boundAfter = rebindCandidate(boundOutcome, after) ?: return RunRecoveryState.Blocked
            // A new revision restarts the loop with the rebound outcome, so the pending points are
            // reloaded for it.
            if (boundAfter.terminalRevision != boundOutcome.terminalRevision) {
                boundOutcome = boundAfter
                return@repeat
            }
            if (!isStillCurrent(after, boundOutcome, SessionState.RUNNING)) {
                return RunRecoveryState.Blocked
            }
            return RunRecoveryState.Resumed(
                reservation = reservation,
                trackId = after.trackId,
                sportInitData = SportInitFactory.buildSportInitData(after, pending, boundOutcome.display),
            )
        }
        // This is reached only after four attempts in a row each saw the revision change.
        return RunRecoveryState.Blocked
    }

    private suspend fun materializeTerminal(
        outcome: RunRecoveryIncidentOutcome,
    ): RunRecoveryState {
        val reservation = outcome.owner ?: return RunRecoveryState.Terminal
        // Without a readable session, only a recorded FINISHED state is accepted as terminal; a
        // recorded STOPPING or any other state gives Blocked.
        val session = loadSession(reservation) ?: return if (outcome.terminalState == SessionState.FINISHED) {
            RunRecoveryState.Terminal
        } else {
            RunRecoveryState.Blocked
        }
        return when (session.state) {
            SessionState.FINISHED, SessionState.STOPPING -> RunRecoveryState.Terminal
            else -> RunRecoveryState.Blocked
        }
    }

    /**
     * A session is current when its track matches, the recorded revision equals the stored one,
     * both the stored and recorded states equal expectedState, and it is healthy and new. A null
     * recorded revision always fails.
     */
    private fun isStillCurrent(
        session: RunRecoverySession,
        outcome: RunRecoveryIncidentOutcome,
        expectedState: SessionState,
    ): Boolean {
        if (session.trackId != outcome.trackId) return false
        val revision = outcome.terminalRevision ?: return false
        if (
            session.revision != revision ||
            session.state != expectedState ||
            outcome.terminalState != expectedState ||
            !session.isHealthyNew
        ) {
            return false
        }
        return true
    }

    private fun rebindCandidate(
        outcome: RunRecoveryIncidentOutcome,
        session: RunRecoverySession,
    ): RunRecoveryIncidentOutcome? {
        if (session.trackId != outcome.trackId) return null
        // Equal revisions return the outcome unchanged without checking state or health; the
        // caller's isStillCurrent check covers those afterwards.
        if (session.revision == outcome.terminalRevision) return outcome
        val candidate = outcome.copy(
            homeRoute = RecoveryAction.RESUMED,
            terminalRevision = session.revision,
            terminalState = session.state,
            terminalGeneration = RunRecoveryIncidentGeneration.of(session),
        )
        return if (session.isHealthyNew && session.state == SessionState.RUNNING) candidate else null
    }

    /**
     * Returns null only when the track matches and the revision is unchanged. A track change gives
     * Blocked, and a changed revision is resolved here to a running, terminal or blocked state.
     */
    private suspend fun resumeRunning(
        outcome: RunRecoveryIncidentOutcome,
        session: RunRecoverySession,
    ): RunRecoveryState? {
        if (session.trackId != outcome.trackId) return RunRecoveryState.Blocked
        if (session.revision == outcome.terminalRevision) return null
        val refreshed = outcome.copy(
            homeRoute = RecoveryAction.RESUMED,
            terminalRevision = session.revision,
            terminalState = session.state,
            terminalGeneration = RunRecoveryIncidentGeneration.of(session),
        )
        return if (session.isHealthyNew && session.state == SessionState.RUNNING) {
            // materializeRunning never calls resumeRunning, so this recursion from the paused path
            // goes only one level deep.
            materializeRunning(refreshed)
        } else {
            when (session.state) {
                SessionState.FINISHED, SessionState.STOPPING -> RunRecoveryState.Terminal
                else -> RunRecoveryState.Blocked
            }
        }
    }

    /**
     * Store failures other than cancellation become null, and so does a session whose account
     * differs from the reservation, so callers treat both as having no session.
     */
    private suspend fun loadSession(reservation: AcquisitionSpec): RunRecoverySession? =
        runCatching { service().loadSessionById(reservation.clientSessionId) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
            ?.takeIf { it.accountIdentity == reservation.accountIdentity }

    /**
     * Every paused or resumed result requires HEALTHY durability together with NEW rollout
     * authority.
     */
    private val RunRecoverySession.isHealthyNew: Boolean
        get() = durability == HealthStatus.HEALTHY && rolloutAuthority == InitialState.NEW
}
