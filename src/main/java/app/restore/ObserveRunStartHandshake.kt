/*
 * Watches the run-start handshake coordinator's submit state while the fragment's view is at least
 * STARTED, and turns each state into UI and run-flow actions. An in-flight state shows the loading
 * dialog. A terminal state is first claimed under the coordinator's lock so it is acted on at most
 * once. The dialog is then dismissed and the result goes to the hosting StartRunActivity. Rejected
 * or failed starts record an analytics event, show a toast and finish the activity; accepted
 * starts either emit a pause signal or publish the returned track id as the current trace id.
 */
package app.restore

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.log.AppLog
import app.storage.KeyValueStore
import fittrace.FitTraceHolder
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.viewmodel.RunStartDurableBindException
import com.dorbevo.sigma.run.viewmodel.SubmitState
import com.dorbevo.sigma.trail.TrailFragment
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SECustomEventModel
import com.bellanor.google.protobuf.u_2
import org.json.JSONObject
import toast.ToastUtils

suspend fun observeNewRunStartHandshake(fragment: TrailFragment) {
        // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts it
        // on return, so the same terminal state can be collected again; the claim below keeps it
        // from being acted on twice.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            (fragment.startRunViewModel.handshakeCoordinator)
                .stateScope.collect { state ->
                    when (state) {
                        is SubmitState.Idle -> Unit
                        is SubmitState.InFlight -> {
                            fragment.loadingDialog.show()
                        }
                        is SubmitState.Terminal -> {
                            val coordinator = fragment.startRunViewModel.handshakeCoordinator
                            // Each terminal state is handled once: it must still be current and its attempt not yet consumed
                            val notAccepted = synchronized(
                                coordinator.lock
                            ) {
                                // add returns false when this attemptId was already claimed, so a
                                // replayed terminal state is skipped. Comparing with state.value
                                // also drops a state that was replaced before this collector ran.
                                // Both checks share one lock, so checking and claiming cannot
                                // interleave with another collector.
                                coordinator.state.value != state ||
                                    !coordinator.pendingKeys.add(
                                        state.attemptId
                                    )
                            }
                            if (notAccepted) return@collect

                            // The dismissal comes after the claim, so a skipped duplicate leaves
                            // the dialog alone.
                            fragment.loadingDialog.dismiss()

                            when (state) {
                                is SubmitState.Completed -> {
                                    val value = state.response

                                    ((fragment.activity) as? StartRunActivity)?.onStartResult(
                                        state.context.observationSnapshot, value.runningType, value.trackId
                                    )

                                    // A completed response can still report success false. That
                                    // path reports a business rejection to runFlowRegistry and
                                    // closes the screen without touching any trace state.
                                    if (!value.success) {
                                        ((fragment.activity) as? StartRunActivity)?.runFlowRegistry?.completeStart(
                                            state.context.observationSnapshot,
                                            "business_abnormal",
                                            "rejected",
                                            "START_BUSINESS_REJECTED",
                                            "business"
                                        )

                                        trackStartRun(clickStartRun = true, successStartRun = false)
                                        ToastUtils.showText(value.message)
                                        fragment.activity?.finish()
                                        return@collect
                                    }

                                    // perform success flow
                                    val showText = value.trackId ?: ""
                                    // A runningType of 2 only signals pauseEventFlow; every other
                                    // value takes the trace-id path.
                                    when (value.runningType) {
                                        2 -> {
                                            fragment.startRunViewModel.pauseEventFlow.tryEmit(true)
                                        }
                                        else -> {
                                            // A null trackId becomes an empty string here, and
                                            // that empty value is what gets stored as noteId and
                                            // persisted.
                                            fragment.noteId = showText

                                            trackStartRun(clickStartRun = true, successStartRun = true)
                                            val traceId = fragment.noteId
                                            AppLog.logDebug("SportTrackingManager", "setCurrentTraceId: $traceId")
                                            // The same id goes to each holder and to the persisted
                                            // "user_note_id" entry before syncRunningInfo and the
                                            // tick signal run.
                                            u_2.b = traceId
                                            FitTraceHolder.traceId = traceId
                                            KeyValueStore.getInstance("_global_info_cache").putString("user_note_id", traceId)
                                            fragment.startRunViewModel.errorState.value =
                                                fragment.noteId
                                            fragment.syncRunningInfo(showText, showText)
                                            fragment.startRunViewModel.tickFlow.tryEmit(true)
                                            fragment.updateMapContentInsets()
                                        }
                                    }
                                }

                                is SubmitState.Failed -> {
                                    ((fragment.activity) as? StartRunActivity)?.onStartRequestFailed(
                                        state.context.observationSnapshot, state.throwable
                                    )
                                    // The toast text depends on the exception type: a
                                    // RunStartDurableBindException gets its own message, and any
                                    // other throwable gets a network-failure message.
                                    ToastUtils.showText(
                                        if (state.throwable is RunStartDurableBindException) "开跑数据保存失败，请重试" else "网络异常,开跑失败请重试"
                                    )
                                    AppLog.logError(
                                        "TrailFragment",
                                        "retained sport/start failed",
                                        state.throwable
                                    )
                                    // A request failure is tracked the same way as a business
                                    // rejection, with successStartRun false.
                                    trackStartRun(clickStartRun = true, successStartRun = false)
                                    fragment.activity?.finish()
                                }
                            }
                        }
                    }
                }
        }
    }

/**
 * Sends a "start_running" custom event carrying both flags and logs them; every call in this file
 * passes clickStartRun as true.
 */
private fun trackStartRun(clickStartRun: Boolean, successStartRun: Boolean) {
        val properties = JSONObject()
        properties.put("click_start_run", clickStartRun)
        properties.put("success_start_run", successStartRun)
        SolarEngineManager.getInstance().track(SECustomEventModel("start_running", null, properties))
        AppLog.logInfo(
            "SolarEngineHelper",
            "trackStartRun: clickStartRun=$clickStartRun, successStartRun=$successStartRun"
        )
    }
