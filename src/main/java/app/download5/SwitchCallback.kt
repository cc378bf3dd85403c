/*
 * Bundles many small, unrelated callbacks into one function object. The constructor binds a
 * captured target and a kind number, and invoke casts the target and its single argument to the
 * types that kind expects, then runs that branch. Because the branch is picked only through kind,
 * a kind paired with the wrong target or argument type fails with ClassCastException at the first
 * cast. Some branches return a copied state object for use as a reducer, some return a Boolean, a
 * predicate result or ChartData, and the others return Unit after a side effect.
 */
package app.download5

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.dorbevo.sigma.account.state.SelectAgeState
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.chat.view.TypingTextView
import com.dorbevo.sigma.connect.dialog.DuplicateDataSelectorDialog
import com.dorbevo.sigma.connect.fragment.ConnectAppFragment
import com.dorbevo.sigma.connect.fragment.GuideFragment
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.state.AppInfoState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.activity.MemoryStampActivity
import com.dorbevo.sigma.run.fragment.MemoryStampSlideFragment
import com.dorbevo.sigma.run.fragment.TrailDetailFragment
import com.dorbevo.sigma.run.notification.PauseAction
import com.dorbevo.sigma.run.notification.RunNotificationManager
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMapViewModel
import com.dorbevo.sigma.run.state.MemoryStampSlideState
import com.dorbevo.sigma.run.state.RunningNoteState
import com.dorbevo.sigma.run.state.TrailDetailState
import com.lorvodex.utils.XYUtilsCenter
import app.locale.LanguageHelper
import track.model.CityRoutePoint
import track.model.ProvinceRoutePoint
import app.diary.cluster.CityRouteSummaryFetchedEvent
import app.run2.RunEndRequestSnapshot
import app.recovery2.EndCoordinator
import app.jalvenor.JalveNorItem
import app.jalvenor.JalveNorSegmentsResponse
import app.chart.model.ChartData
import app.dispatch3.PermissionGuideType
import app.dispatch4.PopupPermission
import app.dispatch4.PopupScene
import app.dispatch4.PopupTask
import app.dispatch4.DispatchFunction
import app.chat.midautumn.ActionFunction2
import app.dispatch5.CaseLambda
import app.ui.dispatch.SwitchLambda
import app.network6.NetworkStatsCollector
import app.screenshot.ScreenshotUtil
import app.state.reducer.MixedStateUpdater
import app.connect3.GetConnectStatusRequest
import app.home.SchoolLuckRaceDelegate
import app.router2.FlooRouter
import app.torvevio.TorveVioRepository
import sport.dto.SportMediaDto
import app.run.coroutine.SaveRunNoteErrorHandler
import app.voice3.SetSourceTask
import app.scope.ApplicationScope
import app.chat.support.AddMessageItemAction
import app.chat.sig.SigEventReporter
import app.zalnoren.proto.EventType
import app.ui.state.ListItem
import app.log.AppLog
import app.vo.EmojiSectionVo
import app.connect.ui.GuideViewModel_
import invite.GlobalInviteManager
import events.VisibilityEvent
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import chat.RecommendItem
import chat.events.ConnectEvent
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import org.json.JSONObject

/**
 * Both the captured value and the branch selector are fixed at construction, so one instance
 * always runs the same branch each time it is invoked.
 */
class SwitchCallback(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * No setup is shared between branches: each branch does its own casts, so what an instance
     * needs and how it fails depend only on kind.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            val action = target as LocationSettingTarget
            val builder = o as TrackEvent2.EventBuilder
            // Adds the target's type to the builder with the permission_target key and returns the
            // same builder, so the call can sit inside a builder chain.
            builder.put(action.type, "permission_target")
            builder
        }
        1 -> {
            val guideType = target as PermissionGuideType
            val builder = o as TrackEvent2.EventBuilder
            // Same shape as kind 0, but the value is the guide type's type and the key is
            // permission_request_desc.
            builder.put(guideType.type, "permission_request_desc")
            builder
        }
        2 -> {
            val scene = target as PopupScene
            val task = o as PopupTask
            // Acts as a predicate: the result is true only when the task's spec lists this scene
            // among its pages, so a task with an empty page list never matches.
            task.spec.pages.contains(scene)
        }
        3 -> {
            (target as FragmentActivity).let { activity ->
                val application = XYUtilsCenter.getApplication()
                // The terms page's query carries the language code read from the application
                // context, not from the activity that starts the page.
                WebViewActivity.start(
                    activity,
                    "https://www.fitness-app.example/terms?lang=${LanguageHelper.getLanguageCode(application)}",
                    "",
                    "onboarding_html_page",
                    "onboarding_page",
                    84238,
                    "1",
                )
            }
            Unit
        }
        4 -> {
            // A null target clears the birth year, and the copy keeps every other SelectAgeState
            // field, so this branch works as a state reducer.
            val i = target as Int?
            (o as SelectAgeState).copy(
                birthYear = i,
            )
        }
        5 -> {
            val videoHolder = target as MaterialPreviewAdapterV2.VideoPreviewHolderV2
            val event = o as VisibilityEvent
            // INVISIBLE keeps the progress layout's space while it is hidden, so the holder's
            // layout does not shift when visibility flips.
            if (event.visible) {
                videoHolder.progressLayout.visibility = View.VISIBLE
            } else {
                videoHolder.progressLayout.visibility = View.INVISIBLE
            }
            Unit
        }
        6 -> {
            (target as ChatFragment).eventHelper.let { helper ->
                val exposure = o as ListItem
                val bean = exposure.getHost()
                val isStream = exposure.hidden
                val id = exposure.getLabel()
                // Any of four conditions skips the impression: the sit-env flag, a blank message
                // id, a streamed message whose isFinished is not true (null counts as unfinished),
                // or addUniqueKey returning false. Because || short-circuits, addUniqueKey runs
                // only after the first three checks pass.
                if (helper.isSitEnv || bean.messageId.isBlank() || (isStream && bean.isFinished != true) || !SigEventReporter.addUniqueKey(id, helper.completedIds)) {
                    Unit
                } else {
                    val builder = helper.newEventBuilder()
                    builder.eventId = 117576
                    builder.pageName = "tab_page_ai_qa"
                    builder.eventName = "Chatbox_message_view"
                    builder.eventType = EventType.IMPRESSION
                    builder.putString("message_id", bean.messageId)
                    // A null conversation id is sent as an empty string, so the event always
                    // carries conv_id.
                    builder.putString("conv_id", bean.conversationId ?: "")
                    builder.putBoolean("is_stream", isStream)
                    // key ends up holding the first tag exposure found while scanning rich
                    // contents in order. The loop breaks as soon as key is set, and key stays null
                    // if no content yields one.
                    var key: SigEventReporter.ActivityTagExposure? = null
                    for (richContent in bean.richContentDTO ?: emptyList()) {
                        when (richContent.type) {
                            "training_plan_card" -> {
                                val candidates = richContent.trainingPlanCardData?.candidates ?: emptyList()
                                // Takes the first non-blank activityTagUrl among the candidates. A
                                // card with none moves on to the next rich content instead of
                                // ending the scan.
                                val first = candidates.mapNotNull {
                                    it.activityTagUrl?.takeIf { url ->
                                        !url.isBlank()
                                    }
                                }.firstOrNull()
                                if (first == null) continue
                                // A training plan card always reports a count of 1, whatever the
                                // number of candidates.
                                key = SigEventReporter.ActivityTagExposure(first, 1)
                                break
                            }
                            "dsl_component" -> {
                                val component = richContent.dslComponentData
                                // Only generation-card DSL components are inspected. A null
                                // component also fails this check and is skipped.
                                if (component?.templateName != "training_plan_generation_card") continue
                                val renderData = component?.renderData
                                key = if (renderData == null || renderData.isBlank()) {
                                    null
                                } else {
                                    // Parse errors in renderData are caught and treated as no tag,
                                    // so a malformed payload still lets the impression be tracked
                                    // without tag fields.
                                    try {
                                        val components = JSONObject(renderData)
                                        val goalArray = components.optJSONArray("goals")
                                        // With a missing or empty goals array there is no tag,
                                        // even when a top-level url is present.
                                        if (goalArray == null || goalArray.length() == 0) {
                                            null
                                        } else {
                                            var tagUrl: String? = components.optString("activityTagUrl")
                                            // A missing or blank top-level url is normalized to
                                            // null so that the per-goal fallback below runs.
                                            if (tagUrl == null || tagUrl.isBlank()) {
                                                tagUrl = null
                                            }
                                            if (tagUrl == null) {
                                                // Fall back to the first goal that carries a tag url
                                                var index = 0
                                                val length = goalArray.length()
                                                while (index < length) {
                                                    // Entries that are not objects give null from
                                                    // optJSONObject and are skipped the same way as
                                                    // blank urls.
                                                    var tag = goalArray.optJSONObject(index)?.optString("activityTagUrl")
                                                    if (tag == null || tag.isBlank()) {
                                                        tag = null
                                                    }
                                                    if (tag != null) {
                                                        tagUrl = tag
                                                        break
                                                    }
                                                    index++
                                                }
                                            }
                                            // The view count is the number of goals, not the index
                                            // of the goal that supplied the url. Example: three
                                            // goals, a blank top-level url and a url only on goal
                                            // two give ActivityTagExposure(thatUrl, 3).
                                            if (tagUrl != null) SigEventReporter.ActivityTagExposure(tagUrl, goalArray.length()) else null
                                        }
                                    } catch (e: Throwable) {
                                        null
                                    }
                                }
                                // A generation card without a usable url keeps the scan going over
                                // later rich contents.
                                if (key == null) continue
                                break
                            }
                        }
                    }
                    // With no tag, the event is still tracked, just without the two tag fields.
                    if (key != null) {
                        builder.putString("activity_tag_url", key.url)
                        builder.put(key.count, "tag_view_count")
                    }
                    TrackerFactory.getTracker().track(builder)
                    Unit
                }
            }
        }
        7 -> {
            (target as ChatViewModel).let { viewModel ->
                val cache = o as ChatViewModel.RecommendCacheData
                val messages = cache.items
                // A null or empty recommend list only logs and adds nothing.
                if (messages.isNullOrEmpty()) {
                    AppLog.logInfo("Sig-Page-ViewModel", "tryAddSuggestMessage: 推荐词列表为空")
                } else {
                    val currentMessages = viewModel.messageState.value
                    // Proceeds when the message state is null or holds messages. Only a present
                    // but empty list is skipped.
                    if (currentMessages == null || !currentMessages.isEmpty()) {
                        AppLog.logDebug("Sig-Page-ViewModel", "add RecommendMessage: $messages")
                        // Even then, the item is added only in the Normal chat state or during a
                        // sport summary.
                        if (viewModel.chatState.value == ChatViewModel.ChatState.Normal || viewModel.isSportSummary()) {
                            // A null cache title falls back to a fixed default title.
                            val recommendItem = RecommendItem(cache.title ?: "聊聊新话题", messages, false)
                            // The add runs on the view model's dispatcher inside viewModelScope,
                            // so it is cancelled together with the view model.
                            viewModel.viewModelScope.launch(viewModel.dispatcher) {
                                // The action's body never suspends, so it needs no continuation.
                                AddMessageItemAction(viewModel, recommendItem, null).invoke(this, null)
                            }
                        }
                    } else {
                        AppLog.logInfo("Sig-Page-ViewModel", "tryAddSuggestMessage: 消息列表为空，跳过添加建议消息")
                    }
                }
                Unit
            }
        }
        8 -> {
            (target as TypingTextView).let { textView ->
                val text = o as String
                // With no provider set, the result is null. Otherwise the provider's result is
                // cast to ChartData?, so a provider that returns another type throws here.
                val provider = textView.chartDataProvider
                if (provider != null) {
                    provider.invoke(text) as ChartData?
                } else {
                    null
                }
            }
        }
        9 -> {
            (target as DuplicateDataSelectorDialog).selectedNoteId = o as String
            Unit
        }
        10 -> (target as ConnectAppFragment).let { fragment ->
            val state = o as AppInfoState
            // Each call rebuilds the diary list's models from the given state, with model building
            // delegated to DispatchFunction kind 15.
            fragment.viewBinding.rcvDiary.withModels { DispatchFunction(state, 15).invoke(this) }
            Unit
        }
        11 -> (target as GuideFragment).let { fragment ->
            val epoxyController = o as com.airbnb.epoxy.EpoxyController
            val guideModel = GuideViewModel_()
            // Gives the Epoxy model its default id before it is added to the controller.
            guideModel.defaultId()
            val guideArgs = fragment.args
            // Missing args give an empty title and empty content. The animation is set only when a
            // lottie url is present.
            guideModel.name(guideArgs?.title ?: "")
            val guideArgs2 = fragment.args
            guideModel.second(guideArgs2?.content ?: "")
            val guideArgs3 = fragment.args
            guideArgs3?.lottieUrl?.let(guideModel::setAnimationUrl)
            // The guide's button runs the click listener the dialog was shown with.
            guideModel.onBtnClickListener { _, _, clickedView, _ -> fragment.clickListener?.onClick(clickedView) }
            epoxyController.add(guideModel)
            Unit
        }
        12 -> (target as CommonHealthConnectFragment).let { fragment ->
            val event = o as ConnectEvent
            val role = event.msg
            // A connect event sends the link action with the event's msg, and any other event
            // sends the auth action with the same msg.
            if (event.connect) {
                fragment.sendLinkAction(role)
            } else {
                fragment.sendAuthAction(role)
            }
            Unit
        }
        13 -> (target as DataImportViewModel).let { viewModel ->
            val state = o as DataImportState
            // Collects the data source list. The handler is an ActionFunction2 built from kind 1,
            // the state passed in and the view model.
            viewModel.collect(viewModel.repository.connectAuthApi.fetchDataSourceList(), ActionFunction2(1, state, viewModel))
            Unit
        }
        14 -> (target as GarminConnectViewModel).let { viewModel ->
            val tokenType = o as GarminConnectState
            val repository = viewModel.repository
            // The status request is built from the type carried by the given state.
            val request = GetConnectStatusRequest(tokenType.type)
            // The status call is turned into a flow and wrapped by NetworkStatsCollector. The
            // wrapper is given a callback from the separate app.animation4 SwitchCallback, bound
            // to this view model with kind 14, and the flow is collected with MixedStateUpdater
            // kind 4.
            viewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(repository.connectAuthApi.getConnectStatus(request)), app.animation4.SwitchCallback(viewModel, 14)), MixedStateUpdater(4))
            Unit
        }
        15 -> {
            (target as SchoolLuckRaceDelegate).updateVisibility((o as SchoolCalendarState).calendarData)
            Unit
        }
        // Only the Function1 interface is checked by the cast, because the parameter type is
        // erased. A target expecting another argument type therefore fails only when it is
        // invoked.
        16 -> {
            (target as ((ArrayList<*>) -> Unit)).invoke(o as ArrayList<*>)
            Unit
        }
        17 -> {
            val runway = target as JalveNorItem
            val error = o as Throwable
            // The failure is logged with the item's id, and the branch returns Unit, so the error
            // stops here.
            AppLog.logError("LordeVioLineRenderer", "addBubbleMarker: 生成 marker 位图失败 id=${runway.jalveNorId}", error)
            Unit
        }
        18 -> {
            @Suppress("UNCHECKED_CAST")
            val detail = target as com.airbnb.mvrx.Async<JalveNorItem>
            (o as LordeVioState).copy(routeDetail = detail)
        }
        19 -> {
            val items = target as JalveNorSegmentsResponse
            (o as LordeVioState).copy(jalveNorSegments = com.airbnb.mvrx.Success(items.items ?: emptyList()))
        }
        20 -> {
            // Returns whatever onPublishSuccess returns for the given flag.
            val success = o as Boolean
            (target as MemoryStampActivity).onPublishSuccess(success)
        }
        21 -> {
            val snapshot = target as RunEndRequestSnapshot
            val error = o as Throwable
            // Hands the failed request's snapshot and the error to the EndCoordinator singleton.
            EndCoordinator.instance.onRequestFailed(snapshot, error)
            Unit
        }
        22 -> {
            val fragment = target as MemoryStampSlideFragment
            val state = o as MemoryStampSlideState
            val emojiList = state.emojis
            // The emoji list is read from the state at call time, and CaseLambda kind 8 builds the
            // models from it together with the fragment.
            fragment.viewBinding.rcvEmoji.withModels { CaseLambda(8, emojiList, fragment).invoke(this) }
            Unit
        }
        23 -> {
            val fragment = target as TrailDetailFragment
            val state = o as TrailDetailState
            val mapCenter = fragment.cameraCenter
            // The camera moves only when a center is known, using the state's zoom level.
            mapCenter?.let { latLng ->
                fragment.moveMapCamera(latLng, state.zoomLevel)
            }
            // The tracking below sits outside the let, so the location event is tracked even when
            // there is no camera center.
            val tracker = TrackerFactory.getTracker()
            val builder = TrackEvent2.EventBuilder()
            builder.eventId = 84541
            builder.pageName = "map_detail"
            builder.eventName = "mapdetail_location"
            builder.eventType = EventType.CLICK
            tracker.track(builder)
            Unit
        }
        24 -> {
            val context = target as Context
            val result = o as PopupPermission
            // GRANTED and UNHANDLED take the same path. Only DENIED skips navigation.
            when (result) {
                PopupPermission.GRANTED,
                PopupPermission.UNHANDLED,
                -> {
                    val ready = GlobalInviteManager.isInviteReady()
                    // When the invite is not ready, the pause flag, school response and invite url
                    // are only logged, and nothing is cleared.
                    if (!ready) {
                        val pause = GlobalInviteManager.homeActivityIsPause
                        val schoolResponse = GlobalInviteManager.userSchoolResponse
                        val inviteUrl = GlobalInviteManager.inviteRNUrl
                        AppLog.logDebug(
                            "GlobalInviteManager",
                            StringBuilder("判断是否调用RN邀请路由: 当前不满足启动RN页面条件：homeActivityIsPause：").append(pause).append("  userSchoolResponse: ").append(schoolResponse).append("  inviteRNUrl: ").append(inviteUrl).toString(),
                        )
                    } else {
                        try {
                            val params = StringBuilder()
                            val schoolResponse2 = GlobalInviteManager.userSchoolResponse
                            // Each school field is appended only when non-null, in the order
                            // entryStatus, isNewUser, hasJoinSchool. A null response adds no
                            // parameters.
                            if (schoolResponse2 != null) {
                                val entryStatus = schoolResponse2.entryStatus
                                if (entryStatus != null) {
                                    params.append("&entryStatus=$entryStatus")
                                }
                                val isNewUser = schoolResponse2.isNewUser
                                if (isNewUser != null) {
                                    params.append("&isNewUser=$isNewUser")
                                }
                                val hasJoinSchool = schoolResponse2.hasJoinSchool
                                if (hasJoinSchool != null) {
                                    params.append("&hasJoinSchool=$hasJoinSchool")
                                }
                            }
                            val querySuffix = params.toString()
                            val rawUrl = GlobalInviteManager.inviteRNUrl
                            // Picks the separator by whether the url already has a query. Example:
                            // raw url a?x=1 with entryStatus 2 gives
                            // a?x=1&source=clipboard&entryStatus=2, and raw url a gives
                            // a?source=clipboard&entryStatus=2.
                            val finalUrl = if (rawUrl != null && rawUrl.contains("?", false)) {
                                rawUrl + "&source=clipboard" + querySuffix
                            } else {
                                "${rawUrl}?source=clipboard$querySuffix"
                            }
                            AppLog.logDebug("GlobalInviteManager", "拼接参数后的RN链接: $finalUrl")
                            FlooRouter.build(finalUrl).navigate(context)
                            AppLog.logDebug("GlobalInviteManager", "判断是否调用RN邀请路由: 成功启动 RN 页面")
                        } catch (e: Exception) {
                            AppLog.logError("GlobalInviteManager", "判断是否调用RN邀请路由: 跳转 RN 页面异常: ${e.message}", e)
                        }
                        // The school response is cleared after every attempt, whether navigation
                        // succeeded or threw. inviteRNUrl is left unchanged.
                        GlobalInviteManager.userSchoolResponse = null
                    }
                }
                // DENIED only logs and leaves both inviteRNUrl and the school response untouched.
                PopupPermission.DENIED -> {
                    AppLog.logDebug("GlobalInviteManager", "判断是否调用RN邀请路由: 频控 DENIED，本次不跳转；inviteRNUrl 保留以便下次 onResume 重试")
                }
            }
            Unit
        }
        25 -> {
            val m = target as RunNotificationManager
            val pauseAction = o as PauseAction
            val listener: RunNotificationManager.Callback2? = m.callback
            // Returning false without a callback tells the caller the action was not handled here.
            // Once a callback exists, both actions return true.
            if (listener == null) {
                AppLog.logWarn("RunNotificationManager", "eventListener 为空，锁屏卡动作 ${pauseAction.name} 交回兜底路径")
                false
            } else {
                when (pauseAction) {
                    PauseAction.PAUSE -> {
                        listener.onResume()
                        true
                    }
                    PauseAction.RESUME -> {
                        listener.onDestroy()
                        true
                    }
                }
            }
        }
        26 -> {
            (target as SchoolMapViewModel).let { viewModel ->
                val event = o as CityRouteSummaryFetchedEvent
                val schoolId = event.schoolId
                // Events for a school other than the last requested one are ignored, so a late
                // response cannot overwrite the current school's data.
                if (schoolId != viewModel.lastSchoolId) {
                    AppLog.logDebug("SchoolMapViewModel", "忽略其他学校的事件: event.schoolId=$schoolId, currentSchoolId=${viewModel.lastSchoolId}")
                    Unit
                } else {
                    // Both trackCount and priority take totalRunways, and the coordinates come
                    // from each summary's locaPoint.
                    val cityPoints = event.cityRunwaySummary.map {
                        val localPoint = it.locaPoint
                        CityRoutePoint(
                            cityName = it.cityName,
                            cityCode = it.cityCode,
                            lat = localPoint.latitude,
                            lng = localPoint.longitude,
                            trackCount = it.totalRunways,
                            priority = it.totalRunways,
                        )
                    }
                    val provincePoints = event.provinceRunwaySummary.map {
                        val localPoint = it.locaPoint
                        ProvinceRoutePoint(
                            provinceName = it.provinceName,
                            provinceCode = it.provinceCode,
                            lat = localPoint.latitude,
                            lng = localPoint.longitude,
                            trackCount = it.totalRunways,
                            priority = it.totalRunways,
                        )
                    }
                    AppLog.logDebug("SchoolMapViewModel", "更新学校数据: schoolId=${viewModel.lastSchoolId}, cities=${cityPoints.size}, provinces=${provincePoints.size}")
                    // Both point lists reach the state only through this dispatch with
                    // SwitchLambda kind 15.
                    viewModel.dispatch(SwitchLambda(15, cityPoints, provincePoints))
                    Unit
                }
            }
        }
        27 -> {
            @Suppress("UNCHECKED_CAST")
            val emojis = target as List<EmojiSectionVo>
            val state = o as MemoryStampSlideState
            // Works as a reducer that replaces the emoji sections and keeps every other field of
            // the state.
            state.copy(emojis = emojis)
        }
        28 -> {
            val state = o as RunningNoteState
            AppLog.logDebug("RunningNotePublishViewModel", "saveRunNoteData - 开始保存笔记数据")
            val sessionId = state.sessionId
            // Without a session id, nothing is saved and the branch only logs.
            if (sessionId == null) {
                AppLog.logWarn("RunningNotePublishViewModel", "saveRunNoteData - sessionId 为空，返回")
                Unit
            } else {
                val medias = state.noteMedias?.map {
                    SportMediaDto(
                        mediaUri = it.picUri,
                        mediaType = if (it.mediaType == 1) 1 else 3,
                        mediaKey = it.remoteFileKey,
                    )
                }
                AppLog.logDebug("RunningNotePublishViewModel", "saveRunNoteData - 开始调用 updateTorveVio")
                val repository = TorveVioRepository.getInstance()
                val metrics = state.sportMetrics
                // The note fields and the state's sport metrics are passed positionally, with two
                // fixed true flags between the media list and the metrics.
                val flow = repository.updateTorveVio(
                    sessionId,
                    state.title,
                    state.content,
                    state.emojiUnicode,
                    state.emojiText,
                    medias,
                    true,
                    true,
                    metrics.distance,
                    metrics.displayDistance,
                    metrics.marathonDistance,
                    metrics.duration,
                    metrics.calories,
                    metrics.avgSpeed,
                    metrics.avgStepFrequency,
                    metrics.totalAscent,
                    metrics.avgHeartRate,
                )
                // The save runs in ApplicationScope with SaveRunNoteErrorHandler, and this branch
                // returns before it completes.
                flow.catch(SaveRunNoteErrorHandler(null) as suspend FlowCollector<Any?>.(Throwable) -> Unit)
                    .launchIn(ApplicationScope.instance)
                Unit
            }
        }
        else -> {
            // Handles every kind not covered above, including negative values, and returns
            // whatever deleteDownloaded returns for the referenced file.
            @Suppress("UNCHECKED_CAST")
            val atomicReference = target as AtomicReference<File?>
            SetSourceTask.deleteDownloaded(atomicReference)
        }
    }
}
