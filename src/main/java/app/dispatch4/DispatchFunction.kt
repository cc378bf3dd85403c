/*
 * Adapts thirty different handlers to one (Any?) -> Any? function type. Each instance pairs a
 * captured target with a caseId, and invoke casts the argument and routes it to the matching
 * private handler. Many handlers are reducers: they return a copy of a screen state filled from
 * target, which may be a response, exception, snapshot or level. The rest use target as an
 * activity, fragment, view, view model or callback and act on it, returning Unit or null, except
 * case 0, which returns a Boolean. Both fields are fixed, so an instance always runs the same
 * handler, and the caller must match caseId, target type and argument type.
 */
package app.dispatch4

import account.bind.MultiStateReducer
import aichat.AiMessageLifecycleState
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.camera.DeferredAction
import app.chart.model.UserMessage
import app.chat.support.MessageTrigger
import connect.samsung.auth.VerifyDeviceBindingLambda
import app.chat.support.ScrollAnchor
import com.dorbevo.sigma.chat.page.ScrollEvent
import app.chat.support.resendMessage
import app.connect2.GaochiErrorLogger
import app.connect3.GetConnectStatusRequest
import app.connect3.SelsaRixRequest
import app.connect.ui.DataImportAppModel
import dataimport.ImportStatus
import app.screenshot.ScreenshotUtil
import app.download5.SwitchCallback
import app.zalnoren.proto.EventType
import app.locale.LanguageHelper
import app.log.AppLog
import app.callaren.RegionLevel
import com.airbnb.mvrx.Loading
import app.network6.NetworkStatsCollector
import app.resources.LanguageManager
import app.jalvenor.MapApp
import app.jalvenor.JalveNorItem
import app.router2.FlooRouter
import app.school.JoinSchoolResponse
import app.school.SchoolUserResponse
import app.school3.SchoolMatchResponse
import app.school3.SchoolUserRankingResponse
import app.selection.SelectionStatus
import app.shoes.net.MemoryMapUploadResponse
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorbevo.sigma.EntryActivity
import com.dorbevo.sigma.account.fragment.AvatarEditFragment
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment
import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.account.state.StepFourState
import com.dorbevo.sigma.album.api.data.Album
import com.dorbevo.sigma.album.dataloader.bean.AlbumBean
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder
import com.dorbevo.sigma.chat.binder.ItemEvent
import com.dorbevo.sigma.chat.dialog.ReferPreviewDialog
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.rn.multi_switcher.view.RNGarreLixView
import com.dorbevo.sigma.chat.rn.training_daily_picker.view.RNTrainingDailyPickerView
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import com.dorbevo.sigma.chat.view.TypingTextView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.fragment.GuideFragment
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyWarnInfo
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel
import com.dorbevo.sigma.connect.state.AppInfoState
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.connect.viewmodel.GaochiConnectViewModel
import com.dorbevo.sigma.valleno.state.MemoryGenerateState
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.route.dialog.LordeVioMapSelectDialogFragment
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.run.bean.args.GuideFragmentArgs
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.RankEndErrorHandler
import com.dorbevo.sigma.run.pk.state.SchoolMatchState
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import com.dorbevo.sigma.run.rungame.state.JoinSchoolState
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState
import com.lorvodex.utils.XYUtilsCenter
import java.util.Collections
import kotlinx.coroutines.launch
import listener.TaggedListener
import okhttp3.ResponseBody
import react.LevelChangeEvent
import com.airbnb.mvrx.withState

/**
 * target is cast separately inside each handler to the type that case expects. A mismatched pair
 * fails only when invoke runs, not at construction.
 */
class DispatchFunction(val target: Any?, val caseId: Int) : (Any?) -> Any? {
    /**
     * Dispatch depends only on caseId, so any value outside 0..28, including negatives, reaches
     * invoke29. Casts to generic types such as List<AlbumBean> are unchecked because of erasure,
     * so wrong element types fail later, at element access.
     */
    override fun invoke(p0: Any?): Any? = when (caseId) {
        0 -> invoke0(p0 as PopupTask)
        1 -> invoke1(p0 as String?)
        2 -> invoke2(p0 as BottomSheetDialog)
        3 -> invoke3(p0 as StepFourState)
        4 -> invoke4(p0 as OnboardingState)
        5 -> invoke5(p0 as ArrayList<*>)
        6 -> invoke6(p0 as List<AlbumBean>)
        7 -> invoke7(p0 as AiMessageLifecycleState)
        8 -> invoke8(p0 as ItemEvent)
        9 -> invoke9(p0 as Int)
        10 -> invoke10(p0 as List<Int>)
        11 -> invoke11(p0 as TrainingPlanState)
        12 -> invoke12(p0 as TrainingPlanState)
        13 -> invoke13(p0 as String)
        14 -> invoke14(p0 as CommonConnectState)
        15 -> invoke15(p0 as com.airbnb.epoxy.EpoxyController)
        16 -> invoke16(p0 as SamsungHealthAuthorizationState)
        17 -> invoke17(p0 as DataImportState)
        18 -> invoke18(p0 as GaochiConnectState)
        19 -> invoke19(p0 as GarminConnectState)
        20 -> invoke20(p0 as MemoryGenerateState)
        21 -> invoke21(p0 as MapApp)
        22 -> invoke22(p0 as JalveNorItem)
        23 -> invoke23(p0 as ResponseBody)
        24 -> invoke24(p0 as CallaRenNewState)
        25 -> invoke25(p0 as Float)
        26 -> invoke26(p0 as SchoolMatchState)
        27 -> invoke27(p0 as SchoolUserRankingState)
        28 -> invoke28(p0 as JoinSchoolState)
        else -> invoke29(p0 as SchoolMateStatusState)
    }

    /**
     * Predicate form: the result is true only when the captured scene is one of the task's spec
     * pages.
     */
    private fun invoke0(task: PopupTask): Any? {
        return task.spec.pages.contains(target as PopupScene)
    }

    /**
     * Opens the home screen from the entry activity, then follows an optional deep link. CLEAR_TOP
     * with SINGLE_TOP makes an existing HomeActivity on the back stack receive the intent instead
     * of a new instance being stacked.
     */
    private fun invoke1(deepLink: String?) {
        val activity = target as EntryActivity
        activity.startActivity(
            Intent(activity, HomeActivity::class.java).apply {
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        )
        // Zero for both enter and exit animations suppresses the transition animation.
        activity.overridePendingTransition(0, 0)
        // A null or empty link stops after the home screen. Otherwise routing runs after
        // startActivity, with null passed for the extra navigation argument.
        if (!deepLink.isNullOrEmpty()) {
            AppLog.logDebug("SplashNavigator", "navigate deeplink=" + deepLink)
            FlooRouter.build(deepLink).navigate(activity, null)
        }
    }

    /**
     * The privacy address gets the current app language code as its lang query value, e.g. a code
     * of en ends the address with ?lang=en. The page opens in the in-app web view.
     */
    private fun invoke2(bottomSheet: BottomSheetDialog?) {
        val activity = target as FragmentActivity
        val application = XYUtilsCenter.getApplication()
        WebViewActivity.start(activity, "https://www.runapp.example/privacy?lang=" + LanguageHelper.getLanguageCode(application), "", "onboarding_html_page", "onboarding_page", 84238, "2")
    }

    /**
     * Mirrors the commit request onto the loading dialog. It is shown while commitAsync is Loading
     * and dismissed for any other value, including success, failure or not yet started.
     */
    private fun invoke3(state: StepFourState) {
        if (state.commitAsync is Loading<*>) (target as AvatarEditFragment).loadingDialog.show() else (target as AvatarEditFragment).loadingDialog.dismiss()
    }

    /**
     * With a birth year set, SwitchCallback carries it as an Int and the method returns Unit. With
     * no birth year, nothing is dispatched and the let yields null.
     */
    private fun invoke4(onboardingState: OnboardingState): Any? {
        val selectAgeFragment = target as SelectAgeFragment
        return onboardingState.birthYear?.let {
            selectAgeFragment.viewModel.dispatch(SwitchCallback(it.toInt(), 4))
            Unit
        }
    }

    /**
     * Forwards the list to a function stored in target. The cast checks only that target is a
     * one-argument function; the parameter type is not checked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun invoke5(p0: ArrayList<*>) {
        (target as (ArrayList<*>) -> Any?).invoke(p0)
    }

    /**
     * The album list is cleared before addAll, so the fragment never holds albums from an earlier
     * load alongside the new ones. The whole adapter is refreshed afterwards.
     */
    private fun invoke6(albumList: List<AlbumBean>) {
        (target as MaterialSelectFragment).albums.clear()
        (target as MaterialSelectFragment).albums.addAll(albumList.map { albumBean ->
            // The built Album (the one the fragment reads back: id, coverPath, getDisplayName()).
            // The bean's extraInfo has no field there and is not carried.
            Album().apply {
                id = albumBean.albumId
                coverPath = albumBean.coverPath
                source = albumBean.displayName
                count = albumBean.count
                isPrivate = albumBean.onlyShowImg
                isDefault = albumBean.isVideoAlbum
            }
        })
        (target as MaterialSelectFragment).albumAdapter.value.notifyDataSetChanged()
        // Media loading starts from the first album, at position 0, only when at least one album
        // arrived. An empty result starts no load.
        if ((target as MaterialSelectFragment).albums.isNotEmpty()) {
            (target as MaterialSelectFragment).loadMedia((target as MaterialSelectFragment).albums.first(), 0)
        }
    }

    /**
     * The id check applies a lifecycle update only to the holder bound to that message. A recycled
     * holder now showing a different message ignores it.
     */
    private fun invoke7(lifecycleState: AiMessageLifecycleState) {
        val holder = target as AiMessageItemBinder.ViewHolder
        if (holder.item.message.messageId == lifecycleState.messageId) {
            holder.applyThinkingState(lifecycleState)
        }
    }

    /**
     * Each branch either updates the fragment's selection fields or delegates to a fragment or
     * view model method.
     */
    private fun invoke8(event: ItemEvent) {
        val fragment = target as ChatFragment
        when (event) {
            is ItemEvent.SelectText -> {
                // When another message is already highlighted, endMessageSelection is called with the
                // old id before switching. ClearSelection uses the same call to clear the
                // highlight.
                if (fragment.highlightedMessageId.isNotEmpty() && fragment.highlightedMessageId != event.item.message.messageId) {
                    fragment.endMessageSelection(fragment.highlightedMessageId)
                }
                // Re-selecting the already highlighted message skips endMessageSelection and only
                // refreshes the stored status.
                fragment.highlightedMessageId = event.item.message.messageId
                fragment.selectedStatus = event.status
            }
            is ItemEvent.ReferMessage -> {
                // The pending flag is set synchronously, before the quote is posted to the UI
                // thread.
                fragment.recommendPending = true
                fragment.runOnUiThreadSafely {
                    fragment.quoteMessage(event.item.message.messageId, event.referMessage)
                }
            }
            is ItemEvent.SelectAutoScroll -> {
                // Auto-scroll requests are ignored unless a selection is actively in the SELECTING
                // status. The scroll, with its onEnd callback, is posted to the UI thread.
                if (fragment.selectedStatus == SelectionStatus.SELECTING) {
                    fragment.runOnUiThreadSafely { fragment.scrollSelectionBy(event.scrollY, event.onEnd) }
                }
            }
            is ItemEvent.ClearSelection -> {
                // An empty id means nothing is highlighted, so no end call is made.
                if (fragment.highlightedMessageId.isNotEmpty()) {
                    fragment.endMessageSelection(fragment.highlightedMessageId)
                }
            }
            is ItemEvent.ReferClick -> {
                val parentFragmentManager = fragment.parentFragmentManager
                // A missing referenced message gives an empty string, so the preview dialog always
                // receives a non-null refer_content argument.
                val referContent = event.item.message.referMessage?.message ?: ""
                val dialog = ReferPreviewDialog()
                val bundle = Bundle()
                bundle.putString("refer_content", referContent)
                dialog.arguments = bundle
                // The tag names this dialog inside the parent fragment manager.
                dialog.show(parentFragmentManager, "Sig-Dlg-ReferPreview")
            }
            is ItemEvent.RePush -> {
                val model = fragment.viewModel
                val item = event.item
                val message = item.message.userMessageContent
                // Only messages not in SENT are resent. A null userMessageContent also passes,
                // because null is never equal to SENT.
                if (message?.sendStatus != UserMessage.SendStatus.SENT) {
                    val session = model.scrollController
                    // Before resending, the scroll controller is asked to anchor the message at
                    // the top as an inserted message, and auto-scroll suppression is lifted.
                    session.submitScrollRequest(ScrollEvent.Anchor(item.message.messageId, ScrollAnchor.Top, MessageTrigger.InsertMessage))
                    session.setAutoScrollSuppressed(false)
                    // Resend runs in viewModelScope on the model's dispatcher, so it is cancelled
                    // when the view model is cleared rather than with the fragment.
                    model.viewModelScope.launch(model.dispatcher) {
                        model.resendMessage(item, true, false)
                    }
                }
            }
            is ItemEvent.RequestDelete -> {
                fragment.showDeleteConfirm(event.item.message)
            }
            // Row taps and long presses need no handling on this page.
            is ItemEvent.ItemClickItem -> Unit
            is ItemEvent.TextSelectionLongPressItem -> Unit
        }
    }

    /**
     * Forwards a level value from the native view to React Native as a LevelChangeEvent on this
     * view's tag. Outside a ThemedReactContext, or with no dispatcher for the tag, the value is
     * dropped without error.
     */
    private fun invoke9(p0: Int) {
        val view = target as RNGarreLixView
        val context = view.context as? ThemedReactContext
        if (context != null) {
            val eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, view.id)
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent(LevelChangeEvent(context.surfaceId, view.id, p0))
            }
        }
    }

    /**
     * The callback is optional. When it is null, the selection change is dropped.
     */
    private fun invoke10(p0: List<Int>) {
        (target as RNTrainingDailyPickerView).onSelectionChanged?.invoke(p0)
    }

    /**
     * Reducer for a failed calendar load: it ends loading and stores the exception's message,
     * falling back to the fixed text when the message is null.
     */
    private fun invoke11(it: TrainingPlanState): Any? {
        return it.copy(isLoading = false, errorMessage = (target as Exception).message ?: "获取日历数据失败")
    }

    /**
     * Both day lists come from the same snapshot in a single copy, so observers never see one
     * updated without the other.
     */
    private fun invoke12(it: TrainingPlanState): Any? {
        val snapshot = target as TrainingPlanViewModel.SwapSnapshot
        return it.copy(allPlanDays = snapshot.allPlanDays, allCalendarDays = snapshot.allCalendarDays)
    }

    /**
     * Passes the resolved link text to the optional listener, if one is set.
     */
    private fun invoke13(p0: String) {
        (target as TypingTextView).onLinkResolved?.invoke(p0)
    }

    /**
     * Handles a health-app link request: it builds a summary text, shows the matching guide or
     * starts an action, then records two click events.
     */
    private fun invoke14(state: CommonConnectState) {
        val fragment = target as CommonHealthConnectFragment
        var configName = ""
        when (state.type) {
            4 -> configName = LanguageManager.getLocalizedString(R.string.dataSync_huaweiHealth)
            5 -> configName = LanguageManager.getLocalizedString(R.string.dataSync_xiaomiHealth)
            6 -> configName = LanguageManager.getLocalizedString(R.string.dataSync_garminInternational)
            9 -> configName = LanguageManager.getLocalizedString(R.string.dataSync_oppoHealth)
            10 -> configName = LanguageManager.getLocalizedString(R.string.dataSync_vivoHealth)
            11 -> configName = LanguageManager.getLocalizedString(R.string.dataSync_honorHealth)
            12 -> configName = LanguageManager.getLocalizedString(R.string.dataSync_samsung)
            else -> { }
        }
        // Every {config} placeholder in the template is replaced. For types with no name above,
        // such as 7 or 8, configName stays empty, so the placeholder is simply removed.
        val summary = LanguageManager
            .getLocalizedString(R.string.dataSync_howToLinkConfig)
            .replace("{config}", configName)
        // Types 4, 5, 6, 9, 10, 11 and 12 show a guide dialog, 7 starts authorization, and 8
        // retries through the view model. Any other type does nothing here but is still tracked
        // below.
        when (state.type) {
            4 -> {
                // A visible guide is dismissed first, allowing state loss. The new dialog is then
                // stored in dialogFragment, so the fragment keeps a reference only to the latest
                // guide.
                fragment.dialogFragment?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
                // Guide arguments are the summary, the instruction text and a video address chosen
                // by locale. The two method references handle the link click and the dismissal.
                GuideFragment.showGuideDialog(
                    fragment.childFragmentManager,
                    GuideFragmentArgs(
                        summary,
                        LanguageManager.getLocalizedString(R.string.dataSync_huaweiLinkInstructions),
                        if (LanguageHelper.isChineseLocale()) {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428jolgnu061qt6lmjoju0007e3dmhetah2g"
                        } else {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428m8bdgo061qt6lmjoju0007e3dmlg8f954"
                        }
                    ),
                    fragment::onHuaweiLinkClick,
                    fragment::onGuideDismissListener
                ).also { fragment.dialogFragment = it }
            }
            5 -> {
                fragment.dialogFragment?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
                GuideFragment.showGuideDialog(
                    fragment.childFragmentManager,
                    GuideFragmentArgs(
                        summary,
                        LanguageManager.getLocalizedString(R.string.dataSync_xiaomiLinkInstructions),
                        if (LanguageHelper.isChineseLocale()) {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428jolgnu061qt6lmjoju0007e3dmhetah2g"
                        } else {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428m8bdgo061qt6lmjoju0007e3dmlg8f954"
                        }
                    ),
                    fragment::loginXiaomiAuth,
                    fragment::onXiaomiDismissListener
                ).also { fragment.dialogFragment = it }
            }
            // Unlike the other guide types, this one uses a single video address for every locale.
            6 -> {
                fragment.dialogFragment?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
                GuideFragment.showGuideDialog(
                    fragment.childFragmentManager,
                    GuideFragmentArgs(
                        summary,
                        LanguageManager.getLocalizedString(R.string.dataSync_garminLinkInstructions),
                        "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428nia0na061qt6lmjoju0007e3dmgvjaaca"
                    ),
                    fragment::onGaochiClick,
                    fragment::onGarminDismissListener
                ).also { fragment.dialogFragment = it }
            }
            7 -> {
                // Authorization is skipped when the fragment has no activity, that is, when it is
                // detached.
                fragment.activity?.let { fragment.startAuthorization(it) }
            }
            8 -> {
                fragment.viewModel.onRetry()
            }
            9 -> {
                fragment.dialogFragment?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
                GuideFragment.showGuideDialog(
                    fragment.childFragmentManager,
                    GuideFragmentArgs(
                        summary,
                        LanguageManager.getLocalizedString(R.string.dataSync_oppoLinkInstructions),
                        if (LanguageHelper.isChineseLocale()) {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428jolgnu061qt6lmjoju0007e3dmhetah2g"
                        } else {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428m8bdgo061qt6lmjoju0007e3dmlg8f954"
                        }
                    ),
                    fragment::onOppoLinkClick,
                    fragment::onOppoDismissListener
                ).also { fragment.dialogFragment = it }
            }
            10 -> {
                fragment.dialogFragment?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
                GuideFragment.showGuideDialog(
                    fragment.childFragmentManager,
                    GuideFragmentArgs(
                        summary,
                        LanguageManager.getLocalizedString(R.string.dataSync_vivoLinkInstructions),
                        if (LanguageHelper.isChineseLocale()) {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428jolgnu061qt6lmjoju0007e3dmhetah2g"
                        } else {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428m8bdgo061qt6lmjoju0007e3dmlg8f954"
                        }
                    ),
                    fragment::onVivoLinkClick,
                    fragment::onVivoDismissListener
                ).also { fragment.dialogFragment = it }
            }
            11 -> {
                fragment.dialogFragment?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
                GuideFragment.showGuideDialog(
                    fragment.childFragmentManager,
                    GuideFragmentArgs(
                        summary,
                        LanguageManager.getLocalizedString(R.string.dataSync_honorLinkInstructions),
                        if (LanguageHelper.isChineseLocale()) {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428jolgnu061qt6lmjoju0007e3dmhetah2g"
                        } else {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428m8bdgo061qt6lmjoju0007e3dmlg8f954"
                        }
                    ),
                    fragment::onHonorClick,
                    fragment::onHonorDismissListener
                ).also { fragment.dialogFragment = it }
            }
            12 -> {
                fragment.dialogFragment?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
                GuideFragment.showGuideDialog(
                    fragment.childFragmentManager,
                    GuideFragmentArgs(
                        summary,
                        LanguageManager.getLocalizedString(R.string.dataSync_samsungLinkInstructions),
                        if (LanguageHelper.isChineseLocale()) {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428jolgnu061qt6lmjoju0007e3dmhetah2g"
                        } else {
                            "https://fe-video-qc.runapp.example/fe-platform-file/104101b832428m8bdgo061qt6lmjoju0007e3dmlg8f954"
                        }
                    ),
                    fragment::onSamsungLinkClick,
                    fragment::onSamsungDismissListener
                ).also { fragment.dialogFragment = it }
            }
            else -> { }
        }
        // Both events are sent for every type, including types with no branch above.
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 84856
                pageName = "usercenter_link_health_apps"
                eventName = "usercenter_link_detail_go"
                eventType = EventType.CLICK
                addParam(state.type, "link_health_app_type")
            }
        )
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 95162
                pageName = "usercenter_link_health_app_detail"
                eventName = "usercenter_data_authorization__ck"
                eventType = EventType.CLICK
                // popup_source maps type 2 to 1, 4 to 3, 5 to 2 and everything else to 4, so type
                // 12 reports 4.
                val source = when (state.type) {
                    2 -> 1
                    4 -> 3
                    5 -> 2
                    else -> 4
                }
                addParam(source, "popup_source")
            }
        )
    }

    /**
     * Adds one Epoxy row per app in the captured state's list, in list order, to the controller
     * being built.
     */
    private fun invoke15(controller: com.airbnb.epoxy.EpoxyController) {
        val state = target as AppInfoState
        state.appList.forEach { thirdPartyPlatformVO ->
            val listener = TaggedListener(thirdPartyPlatformVO, 3)
            // The row equal to the list's last item gets hideBottomLine 8; every other row gets 0.
            // Apart from that value, the two branches build the same model.
            if (thirdPartyPlatformVO == state.appList.last()) {
                val model = DataImportAppModel()
                model.id(thirdPartyPlatformVO.id)
                model.appName.setValue(thirdPartyPlatformVO.name)
                model.icon = thirdPartyPlatformVO.iconUrl
                model.hideBottomLine = 8
                // A null status defaults to 20 and a null sync count to 0. The row counts as
                // connected only when isConnect is exactly true, so null reads as false.
                model.status(ImportStatus(thirdPartyPlatformVO.status ?: 20, thirdPartyPlatformVO.synCount ?: 0, thirdPartyPlatformVO.isConnect == true))
                model.onItemClickListener(listener)
                controller.add(model)
            } else {
                val model = DataImportAppModel()
                model.id(thirdPartyPlatformVO.id)
                model.appName.setValue(thirdPartyPlatformVO.name)
                model.icon = thirdPartyPlatformVO.iconUrl
                model.hideBottomLine = 0
                model.status(ImportStatus(thirdPartyPlatformVO.status ?: 20, thirdPartyPlatformVO.synCount ?: 0, thirdPartyPlatformVO.isConnect == true))
                model.onItemClickListener(listener)
                controller.add(model)
            }
        }
    }

    /**
     * Device binding verification starts only when the state is not loading, so calls made during
     * a load start nothing. It runs in the view model's scope.
     */
    private fun invoke16(startAuthorize: SamsungHealthAuthorizationState) {
        val model = target as SamsungHealthAuthorizationViewModel
        if (!startAuthorize.isLoading) {
            model.viewModelScope.launch {
                VerifyDeviceBindingLambda(model).invoke(this)
            }
        }
    }

    private fun invoke17(snapshot: DataImportState) {
        val model = target as DataImportViewModel
        val cursor = snapshot.nextCursorIndex
        // A currentDataSource of -1 sends sourceList as null. Any other value is wrapped in a
        // one-element list, e.g. source 3 sends [3].
        val sources = if (snapshot.currentDataSource == -1) null else Collections.singletonList(snapshot.currentDataSource)
        val request = SelsaRixRequest(cursorIndex = cursor, sourceList = sources)
        // The request uses nextCursorIndex as its cursor. Each emission of the wrapped flow is
        // written into selsaRixAsync by the reducer lambda.
        model.collect(
            NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(model.repository.connectAuthApi.fetchSelsaRix(request)), null),
            { copy(selsaRixAsync = it) }
        )
    }

    private fun invoke18(state: GaochiConnectState) {
        val model = target as GaochiConnectViewModel
        val repository = model.repository
        // Requests connect status for the state's type. The wrapped flow sends errors to
        // GaochiErrorLogger and results through MultiStateReducer(6).
        val request = GetConnectStatusRequest(state.type)
        model.collect(
            NetworkStatsCollector.wrapFlow(
                ScreenshotUtil.toFlow(repository.connectAuthApi.getConnectStatus(request)),
                GaochiErrorLogger(model, 0)
            ),
            MultiStateReducer(6)
        )
    }

    /**
     * With a null bean, warnType becomes the string "null", because toString on a null receiver
     * returns that text, and warnMsg becomes null.
     */
    private fun invoke19(state: GarminConnectState): Any? {
        val bean = target as ThirdPartyWarnInfo?
        return state.copy(
            warnType = bean?.type.toString(),
            warnMsg = bean?.warnMsg
        )
    }

    /**
     * Reducer for a finished upload: it clears the uploading flag and any error. A null response
     * or null picUrl stores an empty picUrl.
     */
    private fun invoke20(state: MemoryGenerateState): Any? {
        val uploadResponse = target as MemoryMapUploadResponse?
        return state.copy(
            picUrl = uploadResponse?.picUrl ?: "",
            isUploading = false,
            uploadErrorMessage = null
        )
    }

    /**
     * The action bundles the selection callback, the chosen map and the end callback. If the
     * dialog is not added, the action runs at once.
     */
    private fun invoke21(mapInfo: MapApp) {
        val fragment = target as LordeVioMapSelectDialogFragment
        val action = DeferredAction(fragment.onMapSelected, mapInfo, fragment.endSelected)
        if (!fragment.isAdded) {
            action.invoke()
        } else {
            // Hide the dialog without animation before leaving, then run the action once pending transactions settle
            val decorView = fragment.activity?.window?.decorView
            val dialogWindow = fragment.dialog?.window
            if (dialogWindow != null) {
                // With window animations set to 0 and no dimming, the dialog disappears without a
                // fade. Hiding its decor view removes it from the screen before the dismiss
                // transaction finishes.
                dialogWindow.setWindowAnimations(0)
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dialogWindow.decorView.visibility = View.GONE
            }
            val parentFragmentManager = fragment.parentFragmentManager
            fragment.dismissAllowingStateLoss()
            // Forces the dismiss to complete now. A failure is only logged and does not stop the
            // action below.
            val error = runCatching { parentFragmentManager.executePendingTransactions() }.exceptionOrNull()
            if (error != null) {
                AppLog.logError("LordeVioMapSelectDialog", "closeBeforeLeaving: 执行待处理事务失败 $error")
            }
            try {
                if (decorView != null) {
                    // The action runs 100 ms later, posted on the activity's decor view. If there
                    // is no decor view, or postDelayed throws, it runs immediately instead.
                    decorView.postDelayed({ action.invoke() }, 100L)
                } else {
                    action.invoke()
                }
            } catch (e: Exception) {
                action.invoke()
            }
        }
    }

    private fun invoke22(jalveNorItem: JalveNorItem) {
        val fragment = target as LordeVioMainFragment
        // sheetRenderer must be set here; if it is null, the !! throws NullPointerException.
        val renderer = fragment.sheetRenderer!!
        AppLog.logDebug("LordeVioLineRenderer", "renderDetailRoute: 渲染详情路线 animate=false")
        // Highlights only this route, with animation off.
        renderer.drawSingleHighlightRoute(jalveNorItem, false)
    }

    @Suppress("UNCHECKED_CAST")
    private fun invoke23(responseBody: ResponseBody) {
        // OkHttp's string() reads and closes the body, and it can be consumed only once. The text
        // is therefore kept in a local, then logged and passed on.
        val string = responseBody.string()
        Log.d("ChatBot", "Response: $string")
        (target as (String, Any?) -> Any?).invoke(string, null)
    }

    /**
     * Reducer that sets viewMode to the captured region level and leaves every other field
     * unchanged.
     */
    private fun invoke24(state: CallaRenNewState): Any? {
        return state.copy(viewMode = target as RegionLevel)
    }

    private fun invoke25(p0: Float) {
        val fragment = target as MapRunGameFragment
        // withState reads the current school map state and hands it to RankEndErrorHandler, which
        // holds the float value and the fragment.
        withState(fragment.schoolMapViewModel, RankEndErrorHandler(p0, fragment))
    }

    /**
     * Success reducer: it copies the four response fields, clears loading and error, and marks the
     * state loaded. A null response nulls those four fields but still marks the state loaded.
     */
    private fun invoke26(state: SchoolMatchState): Any? {
        val response = target as SchoolMatchResponse?
        return state.copy(
            schoolMatchInfo = response?.schoolMatchInfo,
            userSchoolId = response?.userSchoolId,
            rankingRedirectUrl = response?.rankingRedirectUrl,
            matchResPageUrl = response?.matchResPageUrl,
            isLoading = false,
            errorMessage = null,
            isLoaded = true
        )
    }

    /**
     * A null response or null ranking list yields an empty list rather than null.
     */
    private fun invoke27(state: SchoolUserRankingState): Any? {
        val response = target as SchoolUserRankingResponse?
        return state.copy(
            pkSchoolRankingList = response?.userRankingList ?: emptyList(),
            isPkSchoolLoading = false,
            pkSchoolErrorMessage = null,
            isPkSchoolLoaded = true
        )
    }

    /**
     * isJoinSuccess is set to true even for a null response; in that case schoolInfo and
     * joinSuccessActivityPageUrl become null.
     */
    private fun invoke28(state: JoinSchoolState): Any? {
        val response = target as JoinSchoolResponse?
        return state.copy(
            schoolInfo = response?.schoolInfo,
            isLoading = false,
            errorMessage = null,
            isLoaded = true,
            isJoinSuccess = true,
            joinSuccessActivityPageUrl = response?.redirectUrl
        )
    }

    /**
     * A null response gives an empty user list and anim4e of 0.0. Loading is cleared and the state
     * is marked loaded either way.
     */
    private fun invoke29(state: SchoolMateStatusState): Any? {
        val response = target as SchoolUserResponse?
        return state.copy(
            schoolUserList = response?.schoolUserList ?: emptyList(),
            anim4e = response?.anim4e ?: 0.0,
            isLoading = false,
            errorMessage = null,
            isLoaded = true
        )
    }
}
