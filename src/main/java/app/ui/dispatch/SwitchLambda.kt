package app.ui.dispatch

import android.app.Activity
import android.widget.PopupWindow
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.fragment.app.DialogFragment
import app.cache2.SportDataCacheManager
import app.connect.bindings.LoggerHolder
import app.download5.LocationState
import app.health.api.SleepSample
import app.horizon.result.NativeResult
import app.log.AppLog
import app.map.polygon.DiaryTrackMarkerManager
import app.recovery.CompletionStatus
import app.recovery.FailureReason
import app.recovery.RunEvent
import app.recovery.RunRecoveryLogEvent
import app.recovery2.RecoveryManager
import app.request.SchoolListRequest
import app.router2.FlooRouter
import app.scope.ApplicationScope
import app.share3.ShareChannelViewModel
import app.torvevio.TorveVioRepository
import chat.events.ConnectEvent
import com.airbnb.epoxy.EpoxyController
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.ixrara.slytherin.data.bean.share.ShareChannel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.view.DropdownMenuAdapter
import com.dorbevo.sigma.connect.view.TimeLineTitleView
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.diary.state.CallaRenState
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.run.notification.RunNotificationService
import com.dorbevo.sigma.run.recovery.runtime.RunRecoveredUploadResult
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine
import com.dorbevo.sigma.run.recovery.runtime.RunSourceIdentity
import com.dorbevo.sigma.run.state.RunningNoteState
import com.dorbevo.sigma.run.viewmodel.school.SchoolSelectViewModel
import com.dorbevo.sigma.trail.model.SportInitData
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import java.io.File
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.request.RequestFlows
import app.response.flow.ResponseFlows
import app.longlink.event.LongLinkHub
import run.recovery.store.RunRecoverySession
import share.ShareHelper
import sport.upload.SportTrackPicUploader
import track.model.Track

/**
 * Single-argument function whose behaviour is chosen by [kind]; [first] and [second] hold the captured values.
 */
class SwitchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Builds a kind 9 function that replaces the data source fields of a DataImportState; note the
     * swapped order, so SwitchLambda(2, list) stores list in first and 2 in second, as branch 9
     * expects.
     */
    constructor(currentSource: Int, sources: List<*>) : this(9, sources, currentSource)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(t: Any?): Any? {
        // Each branch casts first, second and the argument to the types that branch needs, so a
        // kind built with values of other types throws ClassCastException here. Most branches
        // return Unit after side effects; kinds 6 and 12 return a Boolean, kinds 9, 15 and 16
        // return a new copied state, kind 7 passes on the callee's result, and kind 5 returns the
        // result of the safe call on the activity.
        return when (kind) {
            // Fills the Epoxy controller with one ShareChannelViewModel per channel, in list
            // order.
            0 -> {
                val channels = first as List<ShareChannel>
                val shareDialog = second as ShareDialog
                val controller = t as EpoxyController
                channels.forEachIndexed { index, channel ->
                    val model = ShareChannelViewModel()
                    // The id is built from the list index, not the channel, so two equal channels
                    // still get distinct ids, e.g. shareChannelView0 and shareChannelView1.
                    model.id("shareChannelView$index")
                    model.iconUri(channel.iconUri)
                    model.name(channel.name)
                    // The click handler captures the whole channel list and dialog, and forwards
                    // only the clicked position, so the callback must pick the channel by that
                    // position.
                    model.clickListener { _, _, _, position ->
                        androidx.camera.core.ModelClickCallback(1, channels, shareDialog).onClick(null, null, null, position)
                    }
                    controller.add(model)
                }
                Unit
            }
            1 -> {
                val helper = first as ShareHelper
                val activity = second as Activity
                // A null file is ignored and nothing is shared.
                val file = t as File?
                if (file != null) {
                    helper.shareImageFile(activity, file)
                }
                Unit
            }
            // The sheet is dismissed and the agreement box checked before the callback runs, so
            // the callback already sees the box as checked.
            2 -> {
                val activity = first as LoginEntryActivity
                val onChecked = second as () -> Unit
                val bottomSheetDialog = t as BottomSheetDialog
                bottomSheetDialog.dismiss()
                activity.binding.cbAgreement.isChecked = true
                onChecked.invoke()
                Unit
            }
            3 -> {
                val offsetY = first as MutableFloatState
                val height = second as MutableFloatState
                // Both values come from the same LayoutCoordinates, so offset and height describe
                // the same element; the y offset is relative to the window, not to the parent
                // layout.
                val coordinates = t as LayoutCoordinates
                // 设置选中元素的位置
                offsetY.floatValue = coordinates.positionInWindow().y
                // 设置选中元素的高度
                height.floatValue = coordinates.size.height.toFloat()
                Unit
            }
            4 -> {
                val fragment = first as CommonHealthConnectFragment
                val event = second as ConnectEvent
                val state = t as CommonConnectState
                // With warn type "2" and a non-empty state message, the event's warning is stored
                // in state instead of shown as a dialog; it may be null there. Otherwise a dialog
                // opens only when the event carries warning info.
                if (state.warnType == "2" && !state.warnMsg.isNullOrEmpty()) {
                    val warnInfo = event.huaweiWarnInfo?.warnInfo
                    fragment.viewModel.dispatch { copy(friendlyWarnInfo = warnInfo) }
                } else {
                    event.huaweiWarnInfo?.warnInfo?.let { fragment.showWarnDialog(it) }
                }
                Unit
            }
            5 -> {
                val message = first as String?
                val fragment = second as com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
                val state = t as CommonConnectState
                // The result is reported only if a helper is registered; the helper is cleared
                // afterwards in every case, so a second call reports nothing, and the hosting
                // activity is then finished.
                LoggerHolder.helper?.let { callback ->
                    val result = mapOf(
                        "appAuthResult" to "0",
                        "appType" to state.type.toString(),
                        "message" to (message ?: "失败"),
                    )
                    AppLog.logError(fragment.tag, "授权失败:$result")
                    callback.onResult(NativeResult.success(result))
                }
                LoggerHolder.helper = null
                fragment.activity?.finish()
            }
            // Keeps a sleep sample whose start lies within [after, before], both ends included:
            // with after 10:00 and before 11:00, starts at 10:00 and 11:00 pass, 11:01 does not.
            6 -> {
                val after: Instant = first as Instant
                val before: Instant = second as Instant
                val item = t as SleepSample
                var startTime: Instant = item.startTime
                !startTime.isBefore(after) && !startTime.isAfter(before)
            }
            7 -> (second as TimeLineTitleView).onDropdownItemSelected(
                first as PopupWindow,
                t as DropdownMenuAdapter.DropdownMenuItem,
            )
            // Work on the view model is launched on the main dispatcher in its own scope, so this
            // function returns before reportMessageCode or resetConnect runs.
            8 -> {
                val result = first as ConnectResultStatus
                val viewModel = second as CommonConnectViewModel
                val state = t as CommonConnectState
                // Only results for the state's own type are acted on. Codes 10 and 0 also need a
                // non-null synCount; any other code is ignored.
                if ((result.status == 10 || result.status == 0) && result.thirdDataType == state.type && result.synCount != null) {
                    viewModel.viewModelScope.launch(Dispatchers.Main) { viewModel.reportMessageCode(result) }
                } else if (result.status == 20 && result.thirdDataType == state.type) {
                    // The "dataImport" listener is removed synchronously, before the reset
                    // coroutine starts, so events for that key stop reaching it right away.
                    LongLinkHub.removeListener("dataImport")
                    viewModel.viewModelScope.launch(Dispatchers.Main) { viewModel.resetConnect() }
                }
                Unit
            }
            // Returns a new state instead of changing the given one; the caller must use the
            // returned value. The list cast is unchecked, so element types are not verified.
            9 -> {
                val sources = first as List<Nothing>
                val currentSource = second as Int
                val state = t as DataImportState
                state.copy(currentDataSource = currentSource, dataSourceList = sources)
            }
            10 -> {
                val track = first as Track
                val markerManager = second as DiaryTrackMarkerManager
                // Only the error message is logged, not the stack trace.
                val error = t as Throwable
                AppLog.logError("DiaryTrackMarkerManager", "generate bitmap fail, trackId=${track.id}: ${error.message}")
                // The id is removed on failure as well, so the track is no longer listed in
                // trackIds, and the next drawMarkers call draws it again.
                markerManager.trackIds.remove(track.id)
                Unit
            }
            // Continues a run only when the location check reports Idle; any other state is logged
            // and navigation is blocked.
            11 -> {
                val fragment = first as HistoryTrailFragment
                val initData = second as SportInitData
                val locationState = t as LocationState
                if (locationState is LocationState.Idle) {
                    // A failure while closing the settle dialog is logged and swallowed, so the
                    // rest of the restore still runs.
                    try {
                        val settleDialog = fragment.activity?.supportFragmentManager
                            ?.findFragmentByTag("RunSettleDialogFragment") as? DialogFragment
                        settleDialog?.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                        AppLog.logError("HistoryTrailFragment", "dismissSettleDialogIfNeeded error", e)
                    }
                    val manager = RecoveryManager.instance
                    // Arming is skipped silently when there is no operation id or no observed
                    // recovery state for it.
                    val operationId = fragment.recoveryOperationId()
                    if (operationId != null) {
                        val recoveryState = manager.findObservation(operationId)
                        if (recoveryState != null) {
                            // Arm the state only once and only while it has not been discarded
                            var armed = false
                            // Check and set happen under the state's lock, so of two concurrent
                            // calls only one arms, and a state already marked for discard is never
                            // armed.
                            synchronized(recoveryState) {
                                if (!recoveryState.discardRequested && !recoveryState.armed) {
                                    recoveryState.armed = true
                                    armed = true
                                }
                            }
                            if (armed) {
                                val delayMs = manager.restoreTimeoutMillis
                                // If scheduling throws, the state stays armed with no discard
                                // timeout.
                                val timeout = try {
                                    manager.scheduler.schedule2(delayMs) { manager.discard(operationId) }
                                } catch (e: Throwable) {
                                    null
                                }
                                if (timeout != null) {
                                    // Discard may have been requested between arming and
                                    // scheduling; re-checking under the lock cancels the new
                                    // timeout then instead of storing it.
                                    synchronized(recoveryState) {
                                        if (recoveryState.discardRequested) {
                                            timeout.cancel()
                                        } else {
                                            recoveryState.discardTimeout = timeout
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val repository = TorveVioRepository.getInstance()
                    val trackId = initData.noteId
                    // The query runs in the application scope, so it is not cancelled with the
                    // fragment; a null note id queries with an empty string.
                    flow { emit(repository.dao.querySessionMedias(trackId.orEmpty())) }
                        .onStart { }
                        .onCompletion { }
                        .launchIn(ApplicationScope.instance)
                    // Only the cache key travels in the route; the run screen must read the data
                    // back from SportDataCacheManager with it.
                    val cacheKey = SportDataCacheManager.cacheSportData(initData)
                    AppLog.logDebug("HistoryTrailFragment", "【数据缓存】继续运动 - 缓存数据: key=$cacheKey, trackPoints=${initData.trackPoints.size}")
                    val request = FlooRouter.build("sigma://run/go")
                    val recoveryOpId = fragment.recoveryOperationId()
                    val activeTrackId = initData.noteId
                    val trailViewModel = fragment.viewModel
                    val expectedTrackId = initData.noteId
                    // The active session only counts when it belongs to this track
                    val reservation = trailViewModel.currentSession?.takeIf {
                        trailViewModel.currentTraceId == expectedTrackId
                    }
                    // Values may be null; the track id under arg_active_restore_track_id is passed
                    // as is, null included.
                    val params = mutableMapOf<String, String?>(
                        "arg_sport_init_data" to cacheKey,
                        "launch_mode" to "active_run_restore",
                    )
                    // recoveryOperationId is read again here rather than reusing the earlier
                    // value, so the id sent matches the current value.
                    if (recoveryOpId != null) {
                        params["recovery_operation_id"] = recoveryOpId
                    }
                    if (reservation != null) {
                        params["arg_active_restore_provenance"] = "home_active_owner"
                        params["arg_active_restore_client_session_id"] = reservation.clientSessionId
                        params["arg_active_restore_account_identity"] = reservation.accountIdentity
                        params["arg_active_restore_track_id"] = activeTrackId
                    }
                    for ((key, value) in params) {
                        request.withString(key, value)
                    }
                    // Navigation happens before the recovery button is cleared, so the button is
                    // only cleared once the route has been issued.
                    request.navigate(false)
                    // 继续跑后清空恢复btn
                    fragment.clearRecoveryButton()
                } else {
                    AppLog.logInfo("HistoryTrailFragment", "继续开跑前定位校验未通过，已阻断跳转开跑页: $locationState")
                }
                Unit
            }
            12 -> {
                // Cancels the run notification first and then stops the service for this start id;
                // the branch returns true whatever stopSelfResult returns.
                val service = first as RunNotificationService
                val notificationKey = second as String
                val startId = t as Int
                service.cancelRunNotification(notificationKey)
                service.stopSelfResult(startId)
                true
            }
            13 -> {
                val engine = first as RunSessionEngine
                val session = second as RunRecoverySession
                val uploadResult = t as RunRecoveredUploadResult
                // Any outcome other than SUCCESS is recorded as TAIL_UPLOAD_FAILED, together with
                // the upload's batch id.
                engine.recordEvent(
                    session,
                    RunEvent.TAIL_DRAIN_RESULT,
                    if (uploadResult.outcome == CompletionStatus.SUCCESS) FailureReason.NONE else FailureReason.TAIL_UPLOAD_FAILED,
                    batchId = uploadResult.batchId,
                )
                Unit
            }
            14 -> {
                val engine = first as RunSessionEngine
                val source = second as RunSourceIdentity
                val error = t as Throwable
                // The error is passed on unchanged; handling is left entirely to the engine.
                engine.handleSourceError(source, error)
                Unit
            }
            15 -> {
                val cityRoutes = first as List<Nothing>
                val provinceRoutes = second as List<Nothing>
                val state = t as CallaRenState
                // Both route lists are replaced together in one copy, so observers never see one
                // list updated without the other.
                state.copy(cityRouteData = cityRoutes, provinceRouteData = provinceRoutes)
            }
            16 -> {
                val localPath: String = first as String
                val remoteKey: String = second as String
                val state = t as RunningNoteState
                // A null media list stays null. Every matching item is updated, not just the
                // first; items that already have a remote key are kept as they are.
                state.copy(
                    noteMedias = state.noteMedias?.map { media ->
                        // A picture that is not uploaded yet and matches the local path gets the remote key
                        if (media.mediaType == 1 && media.remoteFileKey.isNullOrEmpty() && SportTrackPicUploader.isSamePath(media.picUri.orEmpty(), localPath)) {
                            // The timestamp is copied onto the new item after construction, so the
                            // replacement keeps the original ordering value.
                            NoteMediaVo(media.picUri, media.mediaType, remoteKey).also { it.timestamp = media.timestamp }
                        } else media
                    },
                )
            }
            else -> {
                // Kind 9's secondary constructor never reaches here, but any kind above 16 or
                // below 0 lands in this branch and casts as a school request.
                val viewModel = first as SchoolSelectViewModel
                val request = second as SchoolListRequest
                // This branch also handles every kind not matched above: the view model's own
                // request, whose result lands in schoolListAsync.
                viewModel.getNearbyOfflineSchool(request)
                Unit
            }
        }
    }
}
