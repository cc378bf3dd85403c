/*
 * Runs one of two trail page actions, chosen by kind: 0 restores an interrupted run, and any other
 * value sets the map to wait for location and prepares run mode. The restore reads provenance
 * strings from the fragment arguments and checks them against the signed-in user and the page's
 * note id. StartModeResolver then picks one of three outcomes: refuse, use owner-based recovery,
 * or use the legacy continue-track path. Each refusal clears the view model's reservation and
 * posts true to restoreFailed. The owner-based path rebinds the shared track id under the holder's
 * lock and rechecks the owner before resuming.
 */
package app.restore

import app.account3.AccountManager
import app.download8.SwitchInvoker
import app.log.AppLog
import app.sport2.RunMode
import androidx.lifecycle.lifecycleScope
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.trail.TrailFragment
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import kotlinx.coroutines.launch
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.store.SessionState
import running.report.RunEventLogger
import running.report.RunStatusReporter
import kotlin.math.max

/**
 * As a () -> Any?, it can be passed wherever a no-argument function is expected; the fragment's
 * arguments and view state are read when it is invoked, not when it is built.
 */
class TrailRestoreAction(
    val fragment: TrailFragment,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> run {
            // Without init data there is nothing to restore, so kind 0 ends here and does nothing.
            val sportInitData = fragment.sportInitData ?: return@run
            val modeProvenance = fragment.arguments?.getString("arg_active_restore_provenance").orEmpty()
            // A reservation exists only when the client session id and the account identity are
            // both non-blank and the identity equals the current user id; a restore saved under
            // another account gets none.
            val reservation = fragment.arguments
                ?.getString("arg_active_restore_client_session_id")
                ?.takeIf { it.isNotBlank() }
                ?.let { clientSessionId ->
                    fragment.arguments
                        ?.getString("arg_active_restore_account_identity")
                        ?.takeIf { it.isNotBlank() && it == AccountManager.getUserId2() }
                        ?.let { accountIdentity -> AcquisitionSpec(clientSessionId, accountIdentity) }
                }
            // Active provenance also needs a non-blank track id equal to this page's noteId, plus
            // a reservation; if either is missing it stays null, so the resolver sees no active
            // claim.
            val activeProvenance = fragment.arguments
                ?.getString("arg_active_restore_track_id")
                ?.takeIf { it.isNotBlank() && it == fragment.noteId }
                ?.let { trackId -> reservation?.let { ActiveRunRestoreProvenance(it, trackId) } }

            // This snapshot is read once; its reservation is used both for the view model and for
            // the engine resume below, even after the fresh recheck.
            val snapshot = ApplicationRunActiveRecovery.currentOwnerSnapshot()
            when (StartModeResolver.resolve(modeProvenance, activeProvenance, snapshot)) {
                StartMode.BLOCK -> {
                    AppLog.logError("TrailFragment", "ACTIVE 恢复 owner 校验失败，拒绝 legacy 恢复")
                    fragment.startRunViewModel.reservation = null
                    fragment.startRunViewModel.restoreFailed.postValue(true)
                }

                StartMode.NEW_ACTIVE -> {
                    // requireNotNull throws IllegalArgumentException on null and smart-casts both
                    // values for the code below.
                    requireNotNull(snapshot)
                    requireNotNull(activeProvenance)
                    fragment.startRunViewModel.reservation = snapshot.reservation
                    // 临时把共享轨迹 id 切到恢复的轨迹上，绑定失败或抛异常时还原
                    val bound = fragment.mapView?.sportManager?.let { sportManager ->
                        synchronized(sportManager.trackIdHolder) {
                            // The swap and bind run under the trackIdHolder lock so other writers
                            // holding it see no half-switched id.
                            val previousTrackId = sportManager.trackIdHolder.trackId
                            // The previous id is kept so that both failure routes below can put it
                            // back.
                            sportManager.trackIdHolder.trackId = activeProvenance.trackId
                            return@let try {
                                // The result is cast to Boolean, so a non-Boolean result throws
                                // ClassCastException, which the catch also handles by restoring
                                // the previous id.
                                SwitchInvoker(sportManager, 20).invoke() as Boolean
                            } catch (t: Throwable) {
                                sportManager.trackIdHolder.trackId = previousTrackId
                                throw t
                            }.also { bound ->
                                if (!bound) {
                                    sportManager.trackIdHolder.trackId = previousTrackId
                                }
                            }
                        }
                    } ?: false
                    // bound is false when there is no map view or sport manager, or when the
                    // switch returned false; either case refuses the restore.
                    if (!bound) {
                        AppLog.logError("TrailFragment", "恢复跑步无法绑定共享轨迹 client，拒绝进入开跑页")
                        fragment.startRunViewModel.reservation = null
                        fragment.startRunViewModel.restoreFailed.postValue(true)
                    } else {
                        // The owner may have changed while binding ran, so the resolver is asked
                        // again with a fresh snapshot, and any result other than NEW_ACTIVE is
                        // refused.
                        val freshSnapshot = ApplicationRunActiveRecovery.currentOwnerSnapshot()
                        if (StartModeResolver.resolve(modeProvenance, activeProvenance, freshSnapshot) != StartMode.NEW_ACTIVE) {
                            AppLog.logError("TrailFragment", "恢复跑步 owner 在页面绑定期间失效，拒绝进入开跑页")
                            fragment.startRunViewModel.reservation = null
                            fragment.startRunViewModel.restoreFailed.postValue(true)
                        } else {
                            // Only RUNNING (true) and PAUSED (false) can continue; any other
                            // state, or a null fresh snapshot, gives null, and the restore fails.
                            val mode = when (freshSnapshot?.state) {
                                SessionState.RUNNING -> true
                                SessionState.PAUSED -> false
                                else -> null
                            }
                            if (mode == null) {
                                AppLog.logError("TrailFragment", "恢复跑步 owner 状态不允许继续运动")
                                fragment.startRunViewModel.reservation = null
                                fragment.startRunViewModel.restoreFailed.postValue(true)
                            } else fragment.viewLifecycleOwner.lifecycleScope.launch {
                                // A running run's engine first continues its track (the run's note, section and
                                // totals) and durable capture, which the page then resumes; a resume the engine
                                // refuses fails the restore as the checks above do, and the stored run stays.
                                if (mode && ApplicationRunActiveRecovery.recoverAndResume(snapshot.reservation, activeProvenance.trackId) !is CommitOutcome.Applied) {
                                    AppLog.logError("TrailFragment", "恢复跑步 engine 拒绝继续运动")
                                    fragment.startRunViewModel.reservation = null
                                    fragment.startRunViewModel.restoreFailed.postValue(true)
                                    return@launch
                                }
                                fragment.startRunViewModel.startFromSportData(sportInitData, mode)
                                // A paused run then has its start state reset in a separate
                                // coroutine on the same view lifecycle scope, so the reset is
                                // cancelled along with the view.
                                if (!mode) {
                                    fragment.viewLifecycleOwner.lifecycleScope.launch { TrailFragment.resetStartState(fragment) }
                                }
                            }
                        }
                    }
                }

                StartMode.LEGACY -> {
                    AppLog.logDebug("TrailFragment", "调用continueTrackTrace恢复轨迹")

                    // 优先使用客户端时间为准
                    val durationSeconds = max(0, sportInitData.duration)
                    // User time starts as the duration in seconds, clamped at zero, times 1000 (90
                    // s gives 90000 ms); a non-null local lastActiveElapsedMillis replaces it,
                    // clamped at zero, so 95000 gives 95000.
                    var serverUserTime = durationSeconds * 1000L
                    val localUserTime = sportInitData.lastActiveElapsedMillis
                    localUserTime?.let {
                        serverUserTime = max(0L, it)
                    }

                    // Track time falls back to user time and is raised to at least user time, so a
                    // session elapsed of 80000 against a user time of 95000 becomes 95000.
                    var serverTrackTime = sportInitData.lastSessionElapsedMillis ?: serverUserTime
                    if (serverTrackTime < serverUserTime) {
                        serverTrackTime = serverUserTime
                    }

                    fragment.mapView?.sportManager?.also { sportManager ->
                        val startPoint = RedMapPoint(sportInitData.startLat, sportInitData.startLng)
                        val finalTrackTime = serverTrackTime
                        val finalUserTime = serverUserTime

                        // The legacy path writes noteId under the same lock that the owner-based
                        // path uses for its swap.
                        synchronized(sportManager.trackIdHolder) {
                            sportManager.trackIdHolder.trackId = fragment.noteId
                        }
                        sportManager.isTracking = true
                        // Tracking restarts from the page's note, section and segment ids with the
                        // stored distance and calories, always in RUNNING mode.
                        sportManager.track.start(
                            fragment.noteId,
                            fragment.maxSectionId,
                            fragment.nextSegmentId,
                            sportInitData.distance,
                            sportInitData.calories,
                            finalTrackTime,
                            finalUserTime,
                            RunMode.RUNNING
                        )

                        // Both power-optimization records use code 2 and read the track id just
                        // set, outside the lock.
                        RunStatusReporter.reportPowerOptimization(2, sportManager.trackIdHolder.trackId)

                        RunEventLogger.logPowerOptimizationEvent(2, sportManager.trackIdHolder.trackId)
                    }

                    // This is called whether or not a sport manager existed, and always with true,
                    // so a legacy restore always continues as running.
                    fragment.startRunViewModel.startFromSportData(sportInitData, true)
                }
            }
        }
        else -> run {
            // 设置地图等待定位状态
            fragment.mapView?.getXYMapView()?.apply {
                // Any kind other than 0 lands here: the map view is flagged as waiting for
                // location and redrawn at once.
                waitingForLocation = true
                refresh()
            }

            // 更新状态
            if (!fragment.startRunViewModel.runState.value.hasStartRun) {
                // Run mode is prepared only while no run has started, so invoking this during a
                // run leaves that run untouched.
                fragment.prepareRunMode()
            }
        }
    }
}
