/*
 * Runs one of eighteen fixed callback behaviours, picked by caseIndex, with the two values
 * captured at construction and the single argument passed to invoke. Each branch casts first,
 * second and p1 to the types it expects and then does one job. Some update a view or a chat, map
 * or run screen, some start network requests or timers, and two build and return a new state
 * object. No state is shared between branches or kept between calls; everything a branch needs
 * comes from the three values. Because of the casts, a caseIndex must always be paired with values
 * of that branch's types, or the call throws at the first cast.
 */
package dispatch

import action.ChipPalette
import app.zalnoren.proto.EventType
import android.graphics.Color
import android.os.SystemClock
import android.text.Editable
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.chat.support.reportActivate
import app.screenshot.ScreenshotUtil
import app.scope.ApplicationScope
import app.connect.bindings.LoggerHolder
import app.run.coroutine.BindShoesErrorHandler
import app.run.coroutine.BindShoesSuccessAction
import chat.ChatMessageItem
import app.chat.support.StringMapTypeToken
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.google.gson.Gson
import com.dorbevo.sigma.account.login.SNSLoginActivity
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayRestCardView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.monthlyreport.MonthlyReportFragment
import com.dorbevo.sigma.monthlyreport.cityRedrawDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.recovery.runtime.RecoveryControlState
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine
import com.dorbevo.sigma.run.service.SportsApi
import com.dorbevo.sigma.run.state.MarathonFeedState
import com.dorbevo.sigma.run.state.RunningNoteState
import com.dorbevo.sigma.run.viewmodel.MarathonViewModel
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import app.config.AppConfigHolder
import account.bind.StateUpdater
import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel
import chat.events.ConnectEvent
import selsarix.SelsaRixVo
import run.recovery.store.RunGpsDeliveryDepth
import app.connect.listener.DialogConfirmListener
import app.connect.listener.DialogOptionClickListener
import app.connect.listener.GarminDismissClickListener
import app.dispatch4.DispatchFunction
import app.post.ProviderFactory
import app.network6.NetworkStatsCollector
import app.resources.LanguageManager
import app.download8.SwitchInvoker
import java.util.ArrayList
import java.util.Collections
import app.threads.GsonProvider
import app.ui.state.ListItem
import app.log.AppLog
import settings.SystemSettings
import app.map.polygon.CaptureMode
import mapper.ChatItemMapper
import track.model.MapViewStatus
import track.model.Track
import map.model.XYMarker
import app.chart.model.ChainOfThoughtDto
import app.chart.model.ChatMessage
import app.chart.model.ThinkingBlock
import app.chart.model.TPlanCandidate
import app.chart.model.Thought
import app.horizon.result.NativeResult
import app.response.BaseResponse
import app.school.dto.ShoesRecordDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import network.crashOnErrorReturn
import app.dispatch3.NotificationPermTracker
import app.dispatch3.TriggerScene
import app.proto4.CommonProto
import app.chat.provider.InsightMsgProvider
import app.callaren.RegionLevel
import app.request.FeedBackMarathonRequest
import app.request.ShoesRecordRequest
import app.download7.CrossPlatformEventBridge
import app.camera.LordeVioLineRenderer
import app.oncall.ServiceProvider
import app.shoes.net.ShoesItem
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.longlink.event.LongLinkHub
import app.plan.TrainingDay

/**
 * Shared callback for several screens: [caseIndex] picks the behaviour,
 * [first] and [second] are the captured values it works on.
 */
class DispatchLambda(
    @JvmField val caseIndex: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {
    /**
     * Every branch other than 8, 9 and 11 returns Unit. Case 8 returns whatever the activity's
     * finish call yields, or null when the fragment has no activity. Cases 9 and 11 return a
     * copied state object.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val editText = first as EditText
                val snsLoginActivity = second as SNSLoginActivity
                val editParams = p1 as Editable
                // The number is read from the EditText's current text rather than from the
                // Editable argument.
                val rawPhoneNumber = editText.text.toString()
                // Spaces are removed before trimming, so " 138 0013 " becomes "1380013". The trim
                // only strips other whitespace, such as tabs or newlines, that is left at the
                // ends.
                snsLoginActivity.snsLoginViewModel.checkPhoneNumber(rawPhoneNumber.replace(" ", "").trim().toString())
                return Unit
            }
            1 -> {
                val proto = first as CommonProto.Type
                val value = second as String?
                val builder = p1 as CommonProto.Entry.Builder
                // The builder's backing fields are written directly, with onChanged called after
                // each write, as a generated protobuf setter would do.
                builder.type_ = proto.number
                builder.onChanged()
                // A null value is stored as an empty string, because protobuf string fields cannot
                // hold null.
                builder.value_ = value ?: ""
                builder.onChanged()
                return Unit
            }
            2 -> {
                val holder = first as AiMessageItemBinder.ViewHolder
                val item = second as ChatMessageItem
                val messageUpdate = p1 as ThinkingBlock
                // The streamed block is routed by the id of the message this holder is bound to,
                // so updates for other messages never reach it.
                holder.messageHelper.onStreamEvent(item.message.messageId, messageUpdate)
                return Unit
            }
            3 -> {
                val viewModel = first as ChatViewModel
                // This optional callback runs only after the merged list and any buffered stream
                // updates have been applied.
                val function0 = second as (() -> Any?)?
                val list = p1 as List<ChatMessage>?
                if (list == null) {
                    viewModel.setChatState(ChatViewModel.ChatState.Error)
                    viewModel.isLoadingHistory = false
                    if (viewModel.chatListLoaded) {
                        viewModel.flushPendingInvisible(SystemClock.elapsedRealtime())
                    }
                    return Unit
                }

                // An empty or missing current list marks the first fetch. On that fetch, the
                // candidate picker decides which fetched messages are used.
                val currentMessages = viewModel.messageState.value as Collection<*>?
                val candidates = if (currentMessages == null || currentMessages.isEmpty()) {
                    AppLog.logInfo(
                        "Sig-Page-ViewModel",
                        "loadMessageBefore: first fetch, run pickAndActivateBestCandidate, size=" + list.size
                    )
                    viewModel.pickAndActivateBestCandidate(list)
                } else {
                    // Messages with card type 0 are skipped on later fetches
                    val filtered = ArrayList<ChatMessage>()
                    for (candidate in list) {
                        val cardType = candidate.displayStatus
                        // For example, fetched statuses [0, null, 3] keep the messages with null
                        // and 3.
                        if (cardType == null || cardType != 0) {
                            filtered.add(candidate)
                        }
                    }
                    filtered
                }

                // Normal is set here only for the mapping step; the final state is chosen again
                // from the normalised list below.
                viewModel.setChatState(ChatViewModel.ChatState.Normal)
                val mappedCandidates = candidates.map { ChatItemMapper.toListItem(it) }

                // Items are matched by getLabel. With existing labels {a, b} and fetched labels
                // {b, c}, only c is appended.
                val existingIds = (viewModel.messageState.value as List<ListItem>?)?.map { it.getLabel() }
                    ?: emptyList()

                val newFiltered = ArrayList<ListItem>()
                for (coreMessage in mappedCandidates) {
                    if (!existingIds.contains(coreMessage.getLabel())) {
                        newFiltered.add(coreMessage)
                    }
                }

                val currentMessages2 = viewModel.messageState.value as List<ListItem>?
                val combined = (currentMessages2 ?: emptyList()) + newFiltered
                val updatedMessages = viewModel.normalizeItems(combined, null)
                // An empty result gives Empty. A last item that is a ChatMessageItem still Loading
                // gives Waiting. Anything else gives Normal.
                if (updatedMessages.isEmpty()) {
                    viewModel.setChatState(ChatViewModel.ChatState.Empty)
                } else {
                    val lastMessage = updatedMessages.last()
                    if (lastMessage is ChatMessageItem && lastMessage.state == ListItem.LoadState.Loading) {
                        viewModel.setChatState(ChatViewModel.ChatState.Waiting)
                    } else {
                        viewModel.setChatState(ChatViewModel.ChatState.Normal)
                    }
                }

                viewModel.updateMessages(updatedMessages)
                viewModel.isLoadingHistory = false

                // The buffered updates are copied and the map cleared before replay, so each
                // buffered update is rendered once, after the loaded messages are in place.
                val pendingList = viewModel.pendingUpdates.values.toList()
                viewModel.pendingUpdates.clear()
                for (pending in pendingList) {
                    viewModel.renderStreamMessage(pending, SystemClock.elapsedRealtime())
                }

                if (function0 != null) {
                    function0.invoke()
                }

                // Pinned-message activation happens only when the message provider is an
                // InsightMsgProvider; other providers skip straight to the final flush.
                val insightMsgProvider: InsightMsgProvider? =
                    viewModel.messageProvider as? InsightMsgProvider

                if (insightMsgProvider != null) {
                    val pendingMessage: ChatMessage? =
                        insightMsgProvider.pinnedMessage
                    // The pinned message is cleared as soon as it is read, so a later history
                    // fetch does not activate it a second time.
                    insightMsgProvider.pinnedMessage = null

                    if (pendingMessage != null) {
                        // Activating a pinned message drops the anchor id and puts the chat in
                        // Waiting while the message streams.
                        viewModel.pageArgs.anchorMessageId = null
                        viewModel.setChatState(ChatViewModel.ChatState.Waiting)

                        // The cross-platform notice is sent only when the page has an insightId.
                        // Any exception while building or dispatching it is logged and does not
                        // stop the activation below.
                        val insightId = viewModel.pageArgs.insightId
                        if (insightId != null) {
                            val messageId = pendingMessage.messageId
                            try {
                                val data = mapOf(
                                    "insightId" to insightId,
                                    "messageId" to messageId
                                )
                                // The payload is a JSON object with the two keys insightId and
                                // messageId, serialised with the string-map type token.
                                val event = CrossPlatformEvent(
                                    "notifyInsightMsgIdChanged",
                                    GsonProvider.plainGson
                                        .toJson(data, StringMapTypeToken().type)
                                )
                                CrossPlatformEventBridge.dispatchEvent(event)
                                AppLog.logDebug(
                                    "Sig-Page-ViewModel",
                                    "notifyInsightMsgIdChanged: insightId=$insightId, messageId=$messageId"
                                )
                            } catch (th: Exception) {
                                AppLog.logError(
                                    "Sig-Page-ViewModel",
                                    "notifyInsightMsgIdChanged failed",
                                    th
                                )
                            }
                        }

                        // Each Thought is copied, so the activated message does not share item
                        // objects with the pinned one. A null dto stays null, and a null item list
                        // gives a dto with a null list.
                        val pendingThought = pendingMessage.chainOfThoughtDTO
                        val clonedThought = pendingThought?.let {
                            val src = it.items
                            val workingList = src?.map { item: Thought ->
                                item.copy()
                            }
                            ChainOfThoughtDto(workingList)
                        }

                        // Copy of the pinned message carrying its own chain of thought
                        val activatedMessage = pendingMessage.copy(
                            isFinished = java.lang.Boolean.FALSE,
                            chainOfThoughtDTO = clonedThought
                        )

                        // The copy is rendered as an unfinished stream message with the current
                        // elapsed time.
                        viewModel.renderStreamMessage(activatedMessage, SystemClock.elapsedRealtime())

                        // The report runs in viewModelScope on the view model's dispatcher, so it
                        // is cancelled with the view model. It is sent with the original pinned
                        // message, not the copy.
                        viewModel.viewModelScope.launch(viewModel.dispatcher) {
                            viewModel.reportActivate(pendingMessage)
                        }
                    }
                }

                // As in the failure path, hidden updates are flushed only after the list has
                // loaded. onMessagesLoaded is always the last step of a successful load.
                if (viewModel.chatListLoaded) {
                    viewModel.flushPendingInvisible(SystemClock.elapsedRealtime())
                }
                viewModel.onMessagesLoaded()

                return Unit
            }
            4 -> {
                val richContentBlockView = first as RichContentBlockView
                val messageId = second as String
                val trainingPlan = p1 as TPlanCandidate
                // A plan tap is reported as a Plan block event carrying the plan, the constant 1
                // and the message id captured for this view.
                richContentBlockView.onBlockClick(
                    RichContentBlockView.BlockEvent.Plan(trainingPlan, 1, messageId)
                )
                return Unit
            }
            5 -> {
                val trainingDay = first as TrainingDay
                val function0 = second as (() -> Unit)?
                (p1 as TrainingDayRestCardView).bind(trainingDay, function0, showDetails = true)
                return Unit
            }
            6 -> {
                val baseResponse = first as BaseResponse<*>
                val gaoChiConnectFragment = second as GaoChiConnectFragment
                val gaochiConnectState = p1 as GaochiConnectState
                // Only the first status entry whose thirdDataType equals the state's type
                // is used. A null thirdDataType never matches.
                val syncStatusDto = baseResponse.data as SyncStatusDto?
                if (syncStatusDto != null) {
                    val structs = syncStatusDto.syncInfoList
                    if (structs != null) {
                        val filtered = ArrayList<ConnectResultStatus>()
                        for (struct in structs) {
                            val providerCode = struct.thirdDataType
                            if (providerCode != null && providerCode == gaochiConnectState.type) {
                                filtered.add(struct)
                            }
                        }
                        val condition = filtered.firstOrNull()
                        if (condition != null) {
                            // The branch goes on only when the entry's status is 0 or 10. For
                            // example, status 5 or a null status returns without dispatching,
                            // listening or starting the countdown.
                            val status = condition.status
                            if (status == null || status != 0) {
                                val status2 = condition.status
                                if (status2 == null || status2 != 10) {
                                    return Unit
                                }
                            }
                            // A missing synCount counts as 0.
                            val duration = condition.synCount ?: 0
                            // The sync count is dispatched first, so the state holds it before the
                            // listener and the countdown start.
                            gaoChiConnectFragment.viewModel.dispatch(StateUpdater(duration, 1))
                            val trackingViewModel = gaoChiConnectFragment.viewModel
                            // The long-link listener for "dataImport" is registered before the
                            // countdown starts, so import messages can arrive while it runs.
                            LongLinkHub.addListener("dataImport", trackingViewModel.longMessageListener)
                            val countdownViewModel = gaoChiConnectFragment.viewModel
                            // This callback is built from the fragment and is only invoked when
                            // the countdown finishes.
                            val onCountdownEnd = SwitchInvoker(gaoChiConnectFragment, 6)
                            AppLog.logWarn(countdownViewModel.logTag, "倒计时开始")
                            // The job is kept on the view model so the countdown can be referred
                            // to later. The log text means "countdown started".
                            // The same 600 × 1 s countdown as Garmin's and Common's, then the end
                            // callback on the main thread.
                            countdownViewModel.refreshTimer = countdownViewModel.viewModelScope.launch(Dispatchers.Default) {
                                // There are 600 one-second delays, about ten minutes in all.
                                // Cancelling the job or the view model scope stops it at the
                                // current delay, and then the end callback never runs.
                                var leftSeconds = 600
                                while (leftSeconds > 0) {
                                    delay(1000)
                                    leftSeconds--
                                }
                                // The end callback is moved to the main thread because the loop
                                // runs on the Default dispatcher.
                                withContext(Dispatchers.Main) {
                                    AppLog.logWarn(countdownViewModel.logTag, "倒计时结束")
                                    onCountdownEnd.invoke()
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val garminConnectFragment = first as GarminConnectFragment
                val event = second as ConnectEvent
                val garminConnectState = p1 as GarminConnectState
                // When the state already carries warn type "2" with a message, the event's warn
                // info is dispatched to the view model and no dialog is shown.
                if (garminConnectState.warnType == "2" && !garminConnectState.warnMsg.isNullOrEmpty()) {
                    garminConnectFragment.viewModel.dispatch(
                        DispatchFunction(
                            event.huaweiWarnInfo?.warnInfo,
                            19
                        )
                    )
                    return Unit
                }
                // Otherwise the event's own warn info decides. Type 1 shows a one-button notice,
                // and type 2 shows a two-button dialog. Any other type, an empty message or
                // missing info shows nothing.
                val statusData = event.huaweiWarnInfo?.warnInfo
                if (statusData != null) {
                    if (statusData.type == 1 && !statusData.warnMsg.isNullOrEmpty()) {
                        val message = statusData.warnMsg
                        val onConfirm = ProviderFactory(17)
                        val context = garminConnectFragment.context
                        // Dialogs are built only while the fragment has a context. For type 1, the
                        // branch returns whether or not a dialog was shown.
                        if (context != null) {
                            val builder = SimpleDialog.Builder(context)
                            builder.messageColor = Color.parseColor("#8AFFFFFF")
                            builder.messageSize = 14.0f
                            builder.messageMarginTop = 14
                            // Only the type 1 notice has a title; the type 2 dialog shows just the
                            // message.
                            builder.title = LanguageManager.getLocalizedString(R.string.dataSync_unableToSyncWorkout)
                            builder.message = message
                            builder.setPositiveButton(
                                LanguageManager.getLocalizedString(R.string.common_gotIt2),
                                DialogConfirmListener(onConfirm, 1)
                            )
                            builder.build().show()
                        }
                        return Unit
                    }
                    if (statusData.type == 2 && !statusData.warnMsg.isNullOrEmpty()) {
                        val message = statusData.warnMsg
                        // This callback is run by the positive button of the type 2 dialog.
                        val onAuthorize = ChipPalette(garminConnectFragment, 12)
                        val context = garminConnectFragment.context
                        if (context != null) {
                            val builder = SimpleDialog.Builder(context)
                            builder.messageColor = Color.parseColor("#8AFFFFFF")
                            builder.messageSize = 14.0f
                            builder.messageMarginTop = 14
                            builder.message = message
                            // The negative button only dismisses the dialog through its own
                            // listener, while the positive button runs the callback above.
                            builder.setNegativeButton(
                                LanguageManager.getLocalizedString(R.string.common_maybeLater),
                                GarminDismissClickListener()
                            )
                            builder.setPositiveButton(
                                LanguageManager.getLocalizedString(R.string.dataSync_goToAuthorize),
                                DialogOptionClickListener(onAuthorize, 1)
                            )
                            builder.build().show()
                        }
                    }
                }
                return Unit
            }
            8 -> {
                val string = first as String?
                val commonHealthConnectFragment = second as CommonHealthConnectFragment
                val commonConnectState = p1 as CommonConnectState
                // The success result goes only to a helper that is currently set. Its map has
                // appAuthResult "1", the state's type as a string and the captured message, or the
                // default text when the message is null.
                LoggerHolder.helper?.onResult(
                    NativeResult.success(
                        mapOf(
                            "appAuthResult" to "1",
                            "appType" to commonConnectState.type.toString(),
                            "message" to (string ?: "成功")
                        ).also {
                            AppLog.logInfo(
                                commonHealthConnectFragment.tag,
                                "授权成功:$it"
                            )
                        })
                )
                // The helper is cleared right after reporting, so the same result is not delivered
                // twice.
                LoggerHolder.helper = null
                // The hosting activity is closed after the result is sent; with no activity,
                // nothing is closed and null is returned.
                return commonHealthConnectFragment.activity?.finish()
            }
            9 -> {
                val state = first as SelsaRixVo.SelsaRixInfo?
                val loading = second as Boolean?
                val vm = p1 as SelsaRixVo.SelsaRixInfo
                // A null first state gives null. isDuplicateHandled is true when second is true;
                // otherwise it comes from p1 (the entry being replaced). For example, second = null
                // and p1.isDuplicateHandled = false gives false.
                return state?.copy(isDuplicateHandled = if (loading == true) true else vm.isDuplicateHandled)
            }
            10 -> {
                val mapDataList = first as List<Nothing>
                val fragment = second as MonthlyReportFragment
                val state = p1 as MonthlyReportState
                // An empty data list skips drawing and reports an error to the screenshot
                // callback. The callback is then cleared, so it is called at most once.
                if (mapDataList.isNotEmpty()) {
                    AppLog.logDebug("MonthlyReportFragment", "收到响应开始绘制城市级别地图")
                    val mapRegion = state.mapViewStatus
                    // The camera moves only when both centre coordinates are non-zero. For
                    // example, centerLat 0.0 with centerLng 116.4 leaves the camera where it is.
                    if (mapRegion.centerLat != 0.0 && mapRegion.centerLng != 0.0) {
                        AppLog.logInfo(
                            "MonthlyReportFragment",
                            "状态变化 - moveCamera: centerLat=${mapRegion.centerLat}, centerLng=${mapRegion.centerLng}, zoomLevel=${mapRegion.zoomLevel}"
                        )
                        fragment.mapHelper?.moveCamera(mapRegion.zoomLevel, mapRegion.centerLat, mapRegion.centerLng)
                    }
                    // Polygons are drawn with capture disabled; when mapHelper is null, neither
                    // the camera move nor the drawing happens.
                    fragment.mapHelper?.drawCityPolygons(mapDataList, CaptureMode.DISABLED, false, ServiceProvider(19) as () -> Unit)
                    // The redraw delay runs on IO in the view's lifecycle scope, so it is
                    // cancelled when the fragment's view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        cityRedrawDelay(fragment)
                    }
                } else {
                    AppLog.logDebug("MonthlyReportFragment", "城市无数据，忽略绘制地图，回调给RN")
                    fragment.screenshotCallback?.onError("城市无数据，忽略绘制地图")
                    fragment.screenshotCallback = null
                }
                return Unit
            }
            11 -> {
                val provinces = first as List<Nothing>
                val distribution = second as MapViewStatus
                val state = p1 as MonthlyReportState
                // Nothing else in the state changes; the route data and map status both come from
                // the captured values, not from p1.
                return state.copy(cityRouteData = provinces, mapViewStatus = distribution)
            }
            12 -> {
                val renderer = first as LordeVioLineRenderer
                val viewType = second as String
                val record = p1 as XYMarker
                // The marker is stored under the captured string key on the renderer's markers.
                renderer.markers.put(viewType, record)
                return Unit
            }
            13 -> {
                val startRunActivity = first as StartRunActivity
                val powerConfigure = second as TriggerScene
                val actionName = p1 as String
                // The guide dialog is shown only while the activity is neither finishing nor
                // destroyed; otherwise the branch does nothing.
                if (!startRunActivity.isFinishing && !startRunActivity.isDestroyed) {
                    // (the status tip is hidden first: StartRunActivity holds no statusTip and no file names one, so this step is left)
                    val commonAlertDialogFragment = CommonAlertDialogFragment()
                    commonAlertDialogFragment.messageResId =
                        com.dorbevo.sigma.run.R.string.run_notification_guide_dialog_msg
                    commonAlertDialogFragment.confirmText = LanguageManager.getLocalizedString(
                        com.dorbevo.sigma.run.R.string.common_goEnable
                    )
                    // As the system guide's events: "go enable" is tracked and opens the app's
                    // notification settings; cancel and back/outside are tracked as close.
                    commonAlertDialogFragment.confirmAction = {
                        NotificationPermTracker.trackGuideEnable(powerConfigure, actionName)
                        SystemSettings.instance.openAppNotificationSettings(startRunActivity)
                    }
                    // Both buttons are shown. The cancel button and a dismiss both record a close
                    // for the same scene and action.
                    commonAlertDialogFragment.showConfirmButton = true
                    commonAlertDialogFragment.cancelText = LanguageManager.getLocalizedString(
                        com.dorbevo.sigma.run.R.string.run_disable
                    )
                    commonAlertDialogFragment.cancelAction =
                        { NotificationPermTracker.trackGuideClose(powerConfigure, actionName) }
                    commonAlertDialogFragment.showCancelButton = true
                    commonAlertDialogFragment.dismissAction =
                        { NotificationPermTracker.trackGuideClose(powerConfigure, actionName) }
                    // Back and outside taps are allowed to close the dialog, and they reach
                    // dismissAction.
                    commonAlertDialogFragment.cancelable = true
                    commonAlertDialogFragment.canceledOnTouchOutside = true
                    val supportFragmentManager = startRunActivity.supportFragmentManager
                    // A fixed impression event for the running page is tracked before the dialog
                    // is shown.
                    val tracker = TrackerFactory.getTracker()
                    val trackEvent = TrackEvent.Builder()
                    trackEvent.eventId = 84651
                    trackEvent.pageName = "running_container_page"
                    trackEvent.eventName = "running_end_short_distance_alert"
                    trackEvent.eventType = EventType.IMPRESSION
                    tracker.track(trackEvent)
                    commonAlertDialogFragment.show(
                        supportFragmentManager,
                        "RunNotificationPermissionGuide"
                    )
                    // The guide's own impression is recorded after show is called, with the same
                    // scene and action as the button events.
                    NotificationPermTracker.trackGuideImpression(powerConfigure, actionName)
                }
                return Unit
            }
            14 -> {
                val callaRenNewFragment = first as CallaRenNewFragment
                val mapDataList = second as List<Track>
                val _diaryVm = p1 as CallaRenNewState
                // Tracks are drawn only once a total response exists and the view mode is TRACK or
                // DISTRICT.
                if (_diaryVm.totalResponse != null && (_diaryVm.viewMode == RegionLevel.TRACK || _diaryVm.viewMode == RegionLevel.DISTRICT)) {
                    // Both map helpers are asserted non-null here, so calling this before they
                    // exist throws.
                    callaRenNewFragment.mapDelegate!!.renderTrackOnMap(mapDataList, true)
                    callaRenNewFragment.trackMarkerManager!!.drawMarkers(mapDataList)
                }
                return Unit
            }
            15 -> {
                val runSessionEngine = first as RunSessionEngine
                val recoveryControlState = second as RecoveryControlState
                val deliveryDepthPreload = p1 as RunGpsDeliveryDepth
                // trySend does not suspend. If the event channel cannot take the event, the event
                // is dropped and the failed result is not checked.
                runSessionEngine.events.trySend(
                    RunSessionEngine.Event.GpsDeliveryDepthChanged(recoveryControlState.session, deliveryDepthPreload)
                )
                return Unit
            }
            16 -> {
                val str = first as String
                val marathonViewModel = second as MarathonViewModel
                val marathonFeedState = p1 as MarathonFeedState
                // The request is sent through the view model's execute; its state goes to
                // commitAsync, the state's one request field.
                val request = FeedBackMarathonRequest(str, 2)
                // The API call is turned into a flow, wrapped by the network stats collector with
                // a null second argument, and collected by the view model. Each emitted value is
                // copied into the state.
                marathonViewModel.collect(
                    NetworkStatsCollector.wrapFlow(
                        ScreenshotUtil.toFlow(
                            marathonViewModel.repository.sportsApi.feedbackMarathon(request)
                        ),
                        null
                    )
                ) { copy(commitAsync = it) }
                return Unit
            }
            else -> {
                // Every caseIndex outside 0 to 16 lands here; first is the publish view model,
                // which holds the note's id.
                val viewModel = first as RunningNotePublishViewModel
                val shoesItem = second as ShoesItem?
                val runningNoteState = p1 as RunningNoteState
                // A note id is required; without one, only a warning is logged and no request is
                // made.
                val noteId = viewModel.noteId
                if (noteId == null) {
                    AppLog.logWarn("RunningNotePublishViewModel", "bindShoes - noteId 为空，无法绑定跑鞋")
                    return Unit
                } else {
                    // 1 binds the shoes, 2 unbinds them
                    val status = if (shoesItem?.shoesId == null) 2 else 1
                    val action = if (status == 1) "绑定" else "解绑"
                    val shoesId = shoesItem?.shoesId
                    val shoesTitle = shoesItem?.title
                    AppLog.logDebug(
                        "RunningNotePublishViewModel",
                        "bindShoes - 开始${action}跑鞋，noteId=" + noteId + ", shoesId=" + shoesId + ", shoesTitle=" + shoesTitle
                    )
                    // The request always targets exactly one note, the view model's current
                    // noteId.
                    val requestData = ShoesRecordRequest(
                        status,
                        Collections.singletonList(noteId),
                        shoesItem?.shoesId
                    )
                    // A SportsApi is created from the "edith" service on each call rather than
                    // taken from the view model's repository.
                    val sportsApi =
                        AppConfigHolder.getService("edith").create(SportsApi::class.java)
                    // This JSON snapshot of the chosen shoe is given to the success action. Gson
                    // leaves out null values by default, so a null shoesItem serialises to just
                    // {"operation":2}.
                    val json = Gson().toJson(
                        mapOf(
                            "shoesId" to shoesItem?.shoesId,
                            "title" to shoesItem?.title,
                            "brandName" to shoesItem?.brandName,
                            "picUrl" to shoesItem?.picUrl,
                            "fileKey" to shoesItem?.fileKey,
                            "status" to shoesItem?.status,
                            "operation" to status
                        )
                    )
                    // The request flow is built here but starts only when launchIn below collects
                    // it.
                    val bindFlow = sportsApi.bindShoesRecord(requestData).crashOnErrorReturn()
                    // The request is collected in ApplicationScope.instance rather than in a view
                    // model or lifecycle scope. Success and error are both handled by the wrapped
                    // flow, not by a return value.
                    bindFlow
                        .onEach(BindShoesSuccessAction(action, json, null) as suspend (BaseResponse<ShoesRecordDto>) -> Unit)
                        .catch(BindShoesErrorHandler(action, null) as suspend FlowCollector<BaseResponse<ShoesRecordDto>>.(Throwable) -> Unit)
                        .launchIn(ApplicationScope.instance)
                    // The call returns before the bind request completes; its outcome is seen only
                    // through the success and error handlers.
                    return Unit
                }
            }
        }
    }
}
