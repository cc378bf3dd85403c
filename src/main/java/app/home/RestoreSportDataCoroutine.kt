/*
 * Chooses how the home screen resumes an unfinished run for the current account, in two stages.
 * First the user-pause outcome becomes a RunRecoveryState: paused runs come from
 * ApplicationRunActiveRecovery.recoverHome, auto-ended runs go through a freshly assembled
 * RunAutoEndReconciler, and no candidate is passed through. toPresentationState then turns that
 * into one of five presentation states. The second `when` acts on it: a durable run adds
 * HistoryTrailFragment, an active run navigates to the run route, legacy hands off to
 * restoreSportDataLegacyCoroutine, and handled or blocked only cancel popups. Both fragment and
 * navigation paths work only under a tabLandingGate claim, and every path that takes a claim
 * releases it.
 */
package app.home

import app.account3.AccountManager
import androidx.lifecycle.lifecycleScope
import app.cache2.SportDataCacheManager
import com.ixrara.slytherin.data.account.UserInfo
import com.dorbevo.sigma.R
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.run.notification.CaptureLeaseRegistry
import com.dorbevo.sigma.run.recovery.runtime.RunStateHub
import com.bellanor.google.protobuf.u_2
import kotlinx.coroutines.launch
import app.log.AppLog
import app.dispatch4.PopupScheduler
import run.recovery.ActiveRecoveryState
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.BlockedState
import run.recovery.DurableRecoveryState
import run.recovery.HandledState
import run.recovery.HostGenerationLookup
import run.recovery.LegacyState
import run.recovery.RunAutoEndReconciler
import run.recovery.RunHomeRecoveryObserver
import run.recovery.RunRecoveryState
import run.recovery.RunStoreFactory
import run.recovery.SuccessEmitterBridge
import run.recovery.UserPauseRecoveryOutcome
import app.recovery.RunRecoveryLoggerHolder
import app.recovery2.RecoveryManager
import app.router2.FlooRouter
import app.storage.KeyValueStore
import trace.TraceIdHolder

internal suspend fun HomeActivity.restoreSportDataCoroutine(
    recoveryState: UserPauseRecoveryOutcome,
    userInfo: UserInfo?,
    ) {
    val recovery = when (recoveryState) {
        // PAUSED returns recoverHome's state directly, and it is mapped by toPresentationState
        // like the other branches.
        UserPauseRecoveryOutcome.PAUSED -> ApplicationRunActiveRecovery.recoverHome(
            defaultEntry = "user-recover-home",
            currentUserId = AccountManager.getUserId2(),
        )
        UserPauseRecoveryOutcome.AUTO_END -> {
            // A null userInfo or a missing note id gives an empty string, which is still passed to
            // reconcile.
            val autoEndNoteId = userInfo?.autoEndNoteId.orEmpty()
            val currentUserId = AccountManager.getUserId2()
            // When active recovery is disabled, reconciled is false and the outcome becomes
            // Blocked, so AUTO_END never reaches the legacy path in that case.
            val reconciled = if (!ApplicationRunActiveRecovery.isEnabled()) {
                false
            } else {
                // prepareCarrier runs only on the enabled path, and it runs before the reconciler
                // is built.
                ApplicationRunActiveRecovery.prepareCarrier()
                RunAutoEndReconciler(
                    RunStoreFactory(),
                    ApplicationRunActiveRecovery::registry,
                    RunHomeRecoveryObserver(RunRecoveryLoggerHolder.current),
                    SuccessEmitterBridge(RunStateHub.INSTANCE),
                    HostGenerationLookup(CaptureLeaseRegistry),
                ).reconcile(currentUserId, autoEndNoteId)
            }
            // A successful reconcile maps to NoCandidate, which toPresentationState turns into
            // LegacyState, so the legacy restore still runs afterwards; a failed one ends as
            // BlockedState.
            if (reconciled) {
                RunRecoveryState.NoCandidate
            } else {
                RunRecoveryState.Blocked
            }
        }
        UserPauseRecoveryOutcome.NO_CANDIDATE -> RunRecoveryState.NoCandidate
    }.toPresentationState()
    // toPresentationState returns Any, so the compiler does not check this `when` for
    // completeness; a value matching no branch does nothing.
    when (recovery) {
        is DurableRecoveryState -> {
            val durable = recovery.recovery
            // Whether a HistoryTrailFragment is already attached is passed to acquire; a null
            // claim skips this whole branch.
            val existing = supportFragmentManager.findFragmentByTag("HistoryTrailFragment") != null
            tabLandingGate.acquire(durable.trackId, existing)?.let { claim ->
                try {
                    // The durable path prepares the run-recover popup but cancels the note-recover
                    // popup.
                    PopupScheduler.prepare("running_recover_popup")
                    PopupScheduler.cancel("running_note_recover_popup")
                    // beginOperation may yield null; the view model then gets an empty operation
                    // id while the fragment gets null.
                    val session = RecoveryManager.instance
                        .beginOperation(durable.trackId, "unsettled_run", "local_durable")
                    historyTrailViewModel.bindTorveVio(
                        durable.reservation,
                        durable.sportInitData,
                        session?.recoveryOperationId.orEmpty(),
                    )
                    val fragment = HistoryTrailFragment.newInstance(claim.token, session?.recoveryOperationId, claim.trackId)
                    // The claim is released in runOnCommit, so it is held until the transaction
                    // actually commits; commitAllowingStateLoss lets the commit go ahead even
                    // after the activity state is saved.
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragmentContainer, fragment, "HistoryTrailFragment")
                        .runOnCommit { tabLandingGate.release(claim) }
                        .commitAllowingStateLoss()
                } catch (e: Throwable) {
                    // The claim is only kept when the fragment transaction was handed over.
                    tabLandingGate.release(claim)
                    // The exception still propagates after the claim is freed in the catch.
                    throw e
                }
            }
        }
        is ActiveRecoveryState -> {
            val active = recovery.recovery
            // The active path always reports no existing fragment to the gate.
            tabLandingGate.acquire(active.trackId, false)?.let { claim ->
                try {
                    PopupScheduler.cancel("running_recover_popup")
                    PopupScheduler.cancel("running_note_recover_popup")
                    // The track id doubles as the trace id and is written to u_2.b, TraceIdHolder
                    // and the user_note_id entry of the _global_info_cache store.
                    val traceId = active.trackId
                    AppLog.logDebug("SportTrackingManager", "setCurrentTraceId: $traceId")
                    u_2.b = traceId
                    TraceIdHolder.traceId = traceId
                    KeyValueStore.getInstance("_global_info_cache").putString("user_note_id", traceId)
                    // The value returned by cacheSportData, not the raw init data, is what goes
                    // into the route arguments.
                    val sportInitData = SportDataCacheManager.cacheSportData(active.sportInitData)
                    FlooRouter.build("sigma://run/go")
                        .withString("arg_sport_init_data", sportInitData)
                        .withString("arg_active_restore_provenance", "home_active_owner")
                        .withString(
                            "arg_active_restore_client_session_id",
                            active.reservation.clientSessionId,
                        )
                        .withString(
                            "arg_active_restore_account_identity",
                            active.reservation.accountIdentity,
                        )
                        .withString("arg_active_restore_track_id", active.trackId)
                        .withString("launch_mode", "active_run_restore")
                        .navigate(false)
                } finally {
                    // Unlike the durable path, the claim is released as soon as navigate returns
                    // or throws.
                    tabLandingGate.release(claim)
                }
            }
        }
        // Both popups are prepared, and the legacy restore runs in lifecycleScope, so this
        // function returns without waiting for it.
        LegacyState.INSTANCE -> {
            PopupScheduler.prepare("running_recover_popup")
            PopupScheduler.prepare("running_note_recover_popup")
            lifecycleScope.launch {
                restoreSportDataLegacyCoroutine(userInfo)
            }
        }
        HandledState.INSTANCE -> {
            PopupScheduler.cancel("running_recover_popup")
            PopupScheduler.cancel("running_note_recover_popup")
        }
        // BlockedState covers both Blocked and IdentityMismatch.
        BlockedState.INSTANCE -> {
            AppLog.logError("HomeActivity", "owner-first NEW recovery blocked before legacy merge")
            PopupScheduler.cancel("running_recover_popup")
            PopupScheduler.cancel("running_note_recover_popup")
        }
    }
}

/**
 * NoCandidate maps to Legacy, Paused to Durable, Resumed to Active, Terminal to Handled, and
 * IdentityMismatch or Blocked to Blocked.
 */
private fun RunRecoveryState.toPresentationState(): Any = when (this) {
    RunRecoveryState.NoCandidate -> LegacyState.INSTANCE
    is RunRecoveryState.Paused -> DurableRecoveryState(this)
    is RunRecoveryState.Resumed -> ActiveRecoveryState(this)
    RunRecoveryState.Terminal -> HandledState.INSTANCE
    RunRecoveryState.IdentityMismatch, RunRecoveryState.Blocked -> BlockedState.INSTANCE
}
