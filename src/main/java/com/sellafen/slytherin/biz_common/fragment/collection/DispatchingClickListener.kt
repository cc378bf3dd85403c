/*
 * Routes clicks for many unrelated screens through one `View.OnClickListener`, choosing the
 * handler by the integer `actionType` given at construction. `onClick` casts `target` to the type
 * that each branch expects and then calls into that screen's own members, or into shared
 * singletons such as `KeyValueStore`, `FlooRouter`, `AppLog` and the tracking APIs. Both `target`
 * and `actionType` are fixed for the listener's lifetime, so the caller must pair each code with a
 * matching target. A mismatched pair only fails when the click arrives, as a `ClassCastException`.
 * Action codes 0 to 26 have explicit branches, and every other value, negative ones included,
 * falls through to the base-URL save.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import app.zalnoren.proto.EventType
import listeners.CancelClickListener
import accountdialog.ConfirmUnbindListener
import android.graphics.Color
import android.view.View
import android.widget.EditText
import app.log.AppLog
import account.AccountBindTracker
import account.WechatBindingHelper
import app.clip.BitmapSaveTask
import app.clip.CropResultHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.dorbevo.sigma.account.activity.AccountActivity
import com.dorbevo.sigma.account.dialog.PrivateDialog
import com.dorbevo.sigma.album.api.clip.ClipActivity
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.ui.NoSlotBottomGoNextView
import com.dorbevo.sigma.album.select.widget.AlbumPopLayout
import com.dorbevo.sigma.chat.dialog.ChatFullScreenDialogFragment
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.view.TimeLineTitleView
import com.dorbevo.sigma.home.HomeFragment
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import com.dorbevo.sigma.profile.VersionInfoActivity
import com.dorbevo.sigma.run.activity.ChatBotTestActivity
import com.dorbevo.sigma.run.dialog.DeleteConfirmDialog
import com.dorbevo.sigma.run.dialog.ReadyRunDialogFragment
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.PhotoPreviewFragment
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.dorbevo.sigma.run.pk.adapter.SchoolUserRankAdapter
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar
import com.dorbevo.sigma.voice.ui.SpeakerSettingsActivity
import com.bellanor.google.protobuf.u_2
import com.swmansion.rnscreens.CustomSearchView
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import analytics.events.ClipAvatarTracker
import eventbus.MarathonEventBus
import eventbus.MarathonEventType
import analytics.events.ActionRegistry
import app.photo.PhotoType
import app.animation4.DispatchLambda
import com.airbnb.mvrx.withState
import app.media3.RunningNotePublishManager
import res.ResUtils
import app.router2.FlooRouter
import invite.GlobalMatchInfo
import app.run3.RunType
import app.school.SchoolInfo
import app.home.SchoolLuckRaceDelegate
import app.account3.AccountManager
import broadcast.rule.Speaker
import app.storage.DefaultStore
import app.storage.KeyValueStore
import toast.ToastUtils
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.drarario.RouteDetailSheet
import app.media2.VibrationUtils
import wechat.WeChatLoginHelper
import wechat.WechatLogin
import java.util.Collections
import java.util.UUID
import kotlin.jvm.internal.Ref
import com.dorbevo.sigma.account.R as AccountR
import com.lorvodex.xhsreactnative.R as ReactNativeR

/**
 * Click listener shared by many screens; [actionType] selects which screen's
 * click handling runs on [target].
 */
class DispatchingClickListener(
    val target: Any,
    val actionType: Int
) : View.OnClickListener {

    /**
     * Handles action 22. If `binding` is null, the method returns and the click does nothing.
     * Otherwise it expands the app bar, jumps the list to item 0, and then resets the container:
     * nested scrolling is stopped and `fling(0)` is issued before `scrollTo(0, 0)`, so a scroll
     * already under way does not pull it away from the top afterwards.
     */
    private fun scrollRankingToTop() {
        val fragment = target as PKRankingFragment
        val binding = fragment.binding ?: return
        binding.pkRankingAppbar.setExpanded(true, true)
        binding.rvList.scrollToPosition(0)
        binding.pkRankingListContainer.stopNestedScroll()
        binding.pkRankingListContainer.fling(0)
        binding.pkRankingListContainer.scrollTo(0, 0)
    }

    private fun openSchoolDetail() {
        val adapter = target as SchoolUserRankAdapter
        // The route is built by plain concatenation, and `%23` is the percent-encoded `#`, so the
        // background parameter reads `#0E0E11`. For example, `activityNum` 5 and `schoolId` "42"
        // give a URL ending in `activityNum=5&schoolId=42`. Neither value is encoded. Navigation
        // uses the adapter's context.
        FlooRouter.build(
                "sigma://rn/snitch-rn/school-detail?custom_backgroundColor=%230E0E11&showHistory=false&activityNum=" +
                    GlobalMatchInfo.activityNum + "&schoolId=" + adapter.schoolId
            ).navigate(adapter.context)
    }

    /**
     * Handles action 25. It always selects `Speaker.FEMALE_GENTLE`, whichever view was clicked.
     */
    private fun selectGentleFemaleSpeaker() {
        val activity = target as SpeakerSettingsActivity
        activity.onSpeakerClicked(Speaker.FEMALE_GENTLE)
    }

    /**
     * Handles action 26. The clicked view is passed to the custom listener, and the call is
     * skipped when that listener is null. `maybeAddBackCallback` runs in both cases.
     */
    private fun onSearchViewClick(view: View) {
        val searchView = target as CustomSearchView
        searchView.customOnSearchClickedListener?.onClick(view)
        searchView.backPressOverrider.maybeAddBackCallback()
    }

    /**
     * Handles every `actionType` that has no explicit branch. The target is a `Ref.ObjectRef`, the
     * box Kotlin uses for a captured `var`, so the method reads whichever `EditText` the box holds
     * at click time. The same text is written under `rn_base_url` to two stores: the default
     * `KeyValueStore` and the `DefaultStore` opened with the view's context. The success toast is
     * shown before either write.
     */
    private fun saveRnBaseUrl(view: View) {
        @Suppress("UNCHECKED_CAST")
        val editTextRef = target as Ref.ObjectRef<EditText?>
        ToastUtils.showStringRes(ReactNativeR.string.xyreactnative_devkit_baseurl_set_success)
        val baseUrl = editTextRef.element?.text.toString()
        KeyValueStore.getDefault().putString("rn_base_url", baseUrl)
        val defaultStore = DefaultStore.openDefault(view.context)
        val baseUrlAgain = editTextRef.element?.text.toString()
        defaultStore.store.putString("rn_base_url", baseUrlAgain)
    }

    /**
     * Each branch below casts `target` on its own and keeps no state between clicks. A branch
     * therefore sees the screen exactly as it is when the tap arrives.
     */
    override fun onClick(view: View) {
        when (actionType) {
            // `requireActivity` throws `IllegalStateException` if the fragment is no longer
            // attached when the tap arrives.
            0 -> (target as PieceCollectionFragment).requireActivity().finish()
            1 -> (target as PieceCollectionShareFragment).saveShareImage()
            2 -> {
                // The account action only runs for a logged-in user whose bind info has loaded;
                // otherwise the tap does nothing at all. Bound WeChat plus bound phone leads to
                // the unbind confirmation. Bound WeChat without a phone leads to an error dialog
                // and an `UNBIND` failure report. No WeChat binding starts the bind flow.
                val activity = target as AccountActivity
                if (AccountManager.isLoggedIn()) {
                    val bindingInfo = activity.viewModel.bindInfoFlow.value
                    if (bindingInfo != null) {
                        if (bindingInfo.hasWechat()) {
                            // Unbinding WeChat is offered only when a phone is also bound. With
                            // WeChat alone, the error dialog and a failure tracked with
                            // `CODE_UNIQUENESS_ERROR` take its place.
                            if (bindingInfo.hasPhone()) {
                                val builder = SimpleDialog.Builder(activity)
                                // The colour uses the `#AARRGGBB` form, so `8A` (138 of 255) makes
                                // the message white at about 54% opacity.
                                builder.messageColor = Color.parseColor("#8AFFFFFF")
                                builder.messageSize = 12.0f
                                builder.titleSize = 14f
                                builder.title = ResUtils.getString(AccountR.string.account_unbind_confirm_title)
                                builder.message = ResUtils.getString(AccountR.string.account_unbind_wechat_message)
                                builder.setNegativeButton(
                                    ResUtils.getString(AccountR.string.common_cancel),
                                    CancelClickListener(0)
                                )
                                // The unbind itself is not done here. It only happens if the user
                                // presses OK, through `ConfirmUnbindListener` holding the
                                // activity. Cancel goes to `CancelClickListener(0)`.
                                builder.setPositiveButton(
                                    ResUtils.getString(AccountR.string.common_ok),
                                    ConfirmUnbindListener(activity)
                                )
                                builder.build().show()
                            } else {
                                activity.showErrorDialog(
                                    ResUtils.getString(AccountR.string.account_bind_phone_title),
                                    ResUtils.getString(AccountR.string.account_bind_phone_message)
                                )
                                AccountBindTracker.trackBindFailure(
                                    AccountBindTracker.BindEventType.UNBIND,
                                    AccountBindTracker.BindChannel.WECHAT,
                                    AccountBindTracker.BindErrorCode.CODE_UNIQUENESS_ERROR.toString()
                                )
                            }
                        } else {
                            // Not bound yet: start a WeChat authorization and wait for its broadcast.
                            val action = AccountBindTracker.BindEventType.BIND
                            val platform = AccountBindTracker.BindChannel.WECHAT
                            // Each tap creates a fresh UUID. The same id goes into `cachedSession`
                            // and into the start event, and it replaces any session cached by an
                            // earlier tap.
                            val sessionId = UUID.randomUUID().toString()
                            AccountBindTracker.cachedSession = AccountBindTracker.Session(sessionId, action, platform)
                            AccountBindTracker.trackBindEvent(true, action, platform, sessionId, 0, null)
                            val callback = WechatBindingHelper { result -> DispatchLambda(activity, 3).invoke(result) }
                            val receiver = WechatLogin.LoginReceiver(callback)
                            // The receiver is registered before `WeChatLoginHelper.login()` is
                            // called, so a result broadcast sent right after login starts still
                            // finds it. The activity keeps the reference in `broadcastReceiver`.
                            WechatLogin.localBroadcastManager.registerReceiver(receiver, WechatLogin.loginFilter)
                            activity.broadcastReceiver = receiver
                            WeChatLoginHelper.login()
                        }
                    }
                }
            }
            3 -> {
                val dialog = target as PrivateDialog
                // The dialog passes itself to its own `onConfirm` callback.
                dialog.onConfirm.invoke(dialog)
            }
            4 -> {
                val activity = target as ClipActivity
                val clipImageView = activity.cropImageView
                // If the crop view is null, the tap is ignored. Otherwise the crop view's current
                // shape, bitmap, display and crop rectangles and paint are handed to a
                // `BitmapSaveTask`. That task runs on the crop view's own executor and reports to
                // a `CropResultHandler` bound to the activity.
                if (clipImageView != null) {
                    val resultHandler = CropResultHandler(activity)
                    BitmapSaveTask(
                        clipImageView.cropShape,
                        clipImageView.displayBitmap,
                        clipImageView.displayRect,
                        clipImageView.cropRect,
                        clipImageView.bitmapPaint,
                        resultHandler
                    ).executeOnExecutor(clipImageView.executor)
                }
            }
            5 -> (target as NoSlotBottomGoNextView).handleGoNextClick()
            6 -> (target as AlbumPopLayout).let { layout -> layout.showPopupWindow(layout) }
            7 -> (target as ChatFullScreenDialogFragment).dismiss()
            8 -> {
                val fragment = target as DataImportFragment
                // The flag is only ever set to true here, and it is written before
                // `requestModelBuild`, so a rebuild that reads this key already sees the
                // dismissal.
                KeyValueStore.getDefault().putBoolean("data_import_running_only_notice_dismissed", true)
                fragment.viewBinding.rcvImport.requestModelBuild()
            }
            9 -> (target as GarminConnectFragment).goToGarminAuthPage()
            10 -> TimeLineTitleView.showDropdownMenu(target as TimeLineTitleView)
            11 -> {
                // Action 11 is a priority chain, and one tap toggles at most one thing. The run
                // banner is tried first, and only when its frame is non-empty. The
                // `galdaRioDelegate` banner is tried next, only when it is enabled. The school
                // luck-race components come last, only when they have visible content. Haptic
                // feedback fires only when something was toggled; if none applies, the tap does
                // nothing.
                val fragment = target as HomeFragment
                val runBanner = fragment.runBannerDelegate
                if (runBanner != null && !runBanner.bannerView.frame.isEmpty) {
                    val delegate = fragment.runBannerDelegate
                    if (delegate != null) {
                        // The toggle is mirrored into `bannerView.clearScreenHidden` before
                        // `updateVisibility`. For example, false becomes true, the banner is
                        // hidden, and `updateClearScreenButton` then refreshes the button to
                        // match.
                        delegate.clearedThisSession = !delegate.clearedThisSession
                        AppLog.logInfo("RunBannerDelegate", "toggleClearScreen clearedThisSession=" + delegate.clearedThisSession)
                        delegate.bannerView.clearScreenHidden = delegate.clearedThisSession
                        delegate.updateVisibility()
                    }
                    fragment.updateClearScreenButton()
                    VibrationUtils.INSTANCE.performHapticFeedback(VibrationUtils.HapticStyle.LIGHT)
                } else {
                    val summerBanner = fragment.galdaRioDelegate
                    if (summerBanner != null && summerBanner.enabled) {
                        // The `dismissed` flag flips on every tap, so a second tap restores the
                        // banner after `updateBanner`.
                        summerBanner.dismissed = !summerBanner.dismissed
                        AppLog.logDebug(
                            "GaldaRioBannerDelegate",
                            "onClearButtonClicked: clearedThisSession=" + summerBanner.dismissed
                        )
                        summerBanner.updateBanner()
                        VibrationUtils.INSTANCE.performHapticFeedback(VibrationUtils.HapticStyle.LIGHT)
                    } else {
                        val schoolDelegate = fragment.luckRaceDelegate
                        if (schoolDelegate != null && schoolDelegate.hasVisibleContent) {
                            // The stored visibility is inverted and saved under
                            // `_school_components_visible` in the `_global_cache` store. For
                            // example, components that are shown now (true) are saved as false.
                            val visible = !SchoolLuckRaceDelegate.isSchoolComponentsVisible()
                            KeyValueStore.create("_global_cache").putBoolean("_school_components_visible", visible)
                            // updateVisibility reads the saved flag: it shows the school components
                            // for true and hides them for false, leaving sigTips as the fallback.
                            withState(schoolDelegate.calendarViewModel, DispatchLambda(schoolDelegate, 20))
                            VibrationUtils.INSTANCE.performHapticFeedback(VibrationUtils.HapticStyle.LIGHT)
                        }
                    }
                }
            }
            12 -> (target as RunTypeBottomSheetDialogFragment).selectTab(RunType.FREE)
            13 -> {
                val activity = target as VersionInfoActivity
                // Action 13 opens the child-safety URL, with the language parameter added, in
                // `WebViewActivity`. It then tracks a click event on `usercenter_app_version`.
                // Tracking runs whatever the web view start does, since nothing checks its result.
                WebViewActivity.start(
                    view.context,
                    VersionInfoActivity.withLanguageParam(activity.childSafetyUrl),
                    "",
                )
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent.Builder()
                event.eventId = 84665
                event.pageName = "usercenter_app_version"
                event.eventName = "usercenter_teens_agreement"
                event.eventType = EventType.CLICK
                tracker.track(event)
            }
            14 -> (target as RouteDetailSheet).onNavigateClick.invoke()
            15 -> (target as ChatBotTestActivity).audioPlayer.stop()
            16 -> {
                // The cancel callback is optional and is notified before the dismiss. The dialog
                // is dismissed even when no callback is set.
                val dialog = target as DeleteConfirmDialog
                AppLog.logDebug("DeleteConfirmDialog", "\u7528\u6237\u70b9\u51fb\u53d6\u6d88")
                dialog.callback?.onCancel()
                dialog.dismiss()
            }
            17 -> {
                val dialog = target as ReadyRunDialogFragment
                // Action 17 reports the same `running_start` click twice: once as a `TrackEvent`
                // through `TrackerFactory`, and once as a `TrackerEventDetail` with value 1.0
                // through `TrackerManager`. Both carry `training_plan` as the string "true" or
                // "false". It is "false" when the arguments are missing or lack the key, because
                // `Bundle.getBoolean` defaults to false.
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent.Builder()
                event.eventId = 84485
                event.pageName = "run_start_anim_page"
                event.eventName = "running_start"
                event.putAttr("run_session_id", u_2.d)
                val arguments = dialog.arguments
                event.putAttr("training_plan", (arguments != null && arguments.getBoolean("training_plan")).toString())
                event.eventType = EventType.CLICK
                tracker.track(event)
                val trainingArguments = dialog.arguments
                val isTrainingPlan = trainingArguments != null && trainingArguments.getBoolean("training_plan")
                val detail = TrackerEventDetail.Builder()
                detail.eventName = "running_start"
                detail.putValue(1.0)
                detail.putAttr("page_name", "run_start_anim_page")
                detail.putAttr("training_plan", isTrainingPlan.toString())
                detail.putAttr("run_session_id", u_2.d)
                TrackerManager.instance.report(detail)
                // Both jobs are cancelled before the manual start, so neither keeps running after
                // it. A null job is skipped.
                dialog.countdownJob?.cancel()
                dialog.vibrateJob?.cancel()
                // The start goes through the dialog's own direct start, which runs onStartRun once.
                dialog.triggerDirectStart("button_click")
            }
            18 -> {
                val fragment = target as CallaRenNewFragment
                // At most one sheet changes per tap. The diary sheet is checked first, and the
                // list sheet moves only if the diary sheet is not expanded.
                if (fragment.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else if (fragment.topSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.topSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            19 -> {
                val fragment = target as MapRunGameFragment
                // The school is read from `userSchoolModel` first, and `joinSchoolModel` is the
                // fallback only when that gives null. Navigation happens only with a non-empty
                // `schoolId`. The name, group and QR fields are passed on as they are, even if
                // null.
                var schoolInfo = withState(fragment.userSchoolModel) { it.schoolInfo }
                if (schoolInfo == null) {
                    schoolInfo = withState(fragment.joinSchoolModel) { it.schoolInfo }
                }
                if (schoolInfo != null && !schoolInfo.schoolId.isNullOrEmpty()) {
                    FlooRouter.build("sigma://map/run-game-quit")
                            .withString("school_id", schoolInfo.schoolId)
                            .withString("school_name", schoolInfo.name)
                            .withString("group_name", schoolInfo.groupName)
                            .withString("qr_code_url", schoolInfo.groupQrCodeImgUrl)
                            .withString("qr_code_time", schoolInfo.groupQrCodeExpireDesc)
                            .navigate(false)
                }
            }
            20 -> {
                val fragment = target as PhotoPreviewFragment
                // While `isConfirmProcessing` is true, another confirm tap is only logged and
                // ignored.
                if (fragment.isConfirmProcessing) {
                    AppLog.logDebug(
                        "PhotoPreviewFragment",
                        "\u786e\u8ba4\u6309\u94ae\u6b63\u5728\u5904\u7406\u4e2d\uff0c\u5ffd\u7565\u6b64\u6b21\u70b9\u51fb"
                    )
                } else {
                    fragment.isConfirmProcessing = true
                    fragment.confirmButton.isEnabled = false
                    // Every exit below, early returns included, re-enables the confirm button.
                    try {
                        AppLog.logDebug(
                            "PhotoPreviewFragment",
                            "\u70b9\u51fb\u786e\u8ba4\u6309\u94ae\uff0cframeStyleType=" + fragment.frameStyleType +
                                ", isMedalProcessed=" + fragment.isMedalPending
                        )
                        // A share-card request takes precedence over everything else. If the
                        // request is no longer pending, the method returns. A missing or blank
                        // image path fails the request with `photo_failed`. Otherwise
                        // `ClipActivity` is launched. All three paths return before the result
                        // callback, the dismiss and the activity finish further down, but the
                        // `finally` still runs.
                        val requestId = fragment.getShareCardRequestId()
                        if (requestId != null) {
                            if (!ActionRegistry.isPending(requestId)) {
                                return
                            }
                            val path = fragment.imageUri?.path
                            if (path == null || path.isBlank()) {
                                ActionRegistry.fail(requestId, "photo_failed")
                                return
                            }
                            fragment.launchClipActivity(fragment.frameStyleType, path)
                            return
                        }
                        // Medal frame types call `handleMedalConfirm` first and read
                        // `isMedalPending` after it returns. When pending, a `COMPLETE` event is
                        // posted with the image path and `cachedText`, or "" for a null
                        // `cachedText`. When not pending, a `REVIEWING` event is posted with
                        // `pendingRequestId`. Posting errors are logged and swallowed, so the
                        // dismiss and finish below still run.
                        if (PhotoType.fromValue(fragment.frameStyleType).isMedal()) {
                            fragment.handleMedalConfirm()
                            if (fragment.isMedalPending) {
                                val photoUri = fragment.imageUri
                                if (photoUri != null) {
                                    try {
                                        // A URI with no path is sent as an empty string rather
                                        // than skipped.
                                        val path = photoUri.path ?: ""
                                        AppLog.logDebug(
                                            "PhotoPreviewFragment",
                                            "\u5956\u724c\u91c7\u96c6\u5b8c\u6210\uff1a\u53d1\u9001 COMPLETE \u4e8b\u4ef6\uff0cpath=" +
                                                path + ", cdnUrl=" + fragment.cachedText
                                        )
                                        MarathonEventBus.post(
                                            MarathonEventBus.Event(
                                                MarathonEventType.COMPLETE,
                                                path,
                                                null,
                                                fragment.cachedText ?: ""
                                            )
                                        )
                                        AppLog.logDebug(
                                            "PhotoPreviewFragment",
                                            "COMPLETE \u4e8b\u4ef6\u5df2\u53d1\u9001\uff0ccdnUrl=" + fragment.cachedText
                                        )
                                    } catch (e: Exception) {
                                        AppLog.logError(
                                            "PhotoPreviewFragment",
                                            "\u53d1\u9001 COMPLETE \u4e8b\u4ef6\u5931\u8d25",
                                            e
                                        )
                                    }
                                }
                            } else {
                                AppLog.logDebug(
                                    "PhotoPreviewFragment",
                                    "\u5956\u724c\u91c7\u96c6\u4e2d\uff1a\u70b9\u51fb'\u6211\u77e5\u9053\u4e86'\uff0c\u53d1\u9001 REVIEWING \u4e8b\u4ef6\uff0cmedalUploadRecordId=" +
                                        fragment.pendingRequestId
                                )
                                try {
                                    MarathonEventBus.post(
                                        MarathonEventBus.Event(
                                            MarathonEventType.REVIEWING,
                                            "",
                                            fragment.pendingRequestId ?: ""
                                        )
                                    )
                                    AppLog.logDebug(
                                        "PhotoPreviewFragment",
                                        "REVIEWING \u4e8b\u4ef6\u5df2\u53d1\u9001\uff0cfileId=" + fragment.pendingRequestId
                                    )
                                } catch (e: Exception) {
                                    AppLog.logError(
                                        "PhotoPreviewFragment",
                                        "\u53d1\u9001 REVIEWING \u4e8b\u4ef6\u5931\u8d25",
                                        e
                                    )
                                }
                            }
                        } else {
                            // For non-medal frames the source type picks the action. 0 posts
                            // `COMPLETE`. 1 reports the clip avatar. 2 hands the photo to
                            // `RunningNotePublishManager`. 3 launches `ClipActivity` and returns
                            // early. Any other value posts `COMPLETE` as 0 does. With a null
                            // `imageUri`, nothing is sent, but the dismiss below still happens.
                            val photoUri = fragment.imageUri
                            if (photoUri != null) {
                                try {
                                    val path = photoUri.path ?: ""
                                    AppLog.logDebug(
                                        "PhotoPreviewFragment",
                                        "\u53d1\u9001\u5b8c\u6210\u4e8b\u4ef6: path=" + path +
                                            ", frameStyleType=" + fragment.frameStyleType +
                                            ", sourceType=" + fragment.getSourceType()
                                    )
                                    when (fragment.getSourceType()) {
                                        0 -> {
                                            AppLog.logDebug(
                                                "PhotoPreviewFragment",
                                                "\u9a6c\u62c9\u677e\u573a\u666f\uff1a\u53d1\u9001 MarathonEventBus \u4e8b\u4ef6"
                                            )
                                            MarathonEventBus.post(
                                                MarathonEventBus.Event(MarathonEventType.COMPLETE, path)
                                            )
                                            AppLog.logDebug(
                                                "PhotoPreviewFragment",
                                                "MarathonEventBus \u4e8b\u4ef6\u5df2\u53d1\u9001"
                                            )
                                        }
                                        1 -> {
                                            AppLog.logDebug(
                                                "PhotoPreviewFragment",
                                                "\u8fd0\u52a8\u7b14\u8bb0\u573a\u666f\uff1a\u53d1\u9001 ClipEventBus \u4e8b\u4ef6\uff0cpath=" + path
                                            )
                                            ClipAvatarTracker.reportClipAvatarOk(path)
                                            AppLog.logDebug(
                                                "PhotoPreviewFragment",
                                                "ClipEventBus \u4e8b\u4ef6\u5df2\u53d1\u9001"
                                            )
                                        }
                                        2 -> {
                                            val arguments = fragment.arguments
                                            // `containsKey` is checked because `Bundle.getLong`
                                            // returns 0 for a missing key. This keeps an absent
                                            // shoe id (null) apart from a stored 0.
                                            val shoesId: Long? =
                                                if (arguments != null && arguments.containsKey("shoes_id")) {
                                                    arguments.getLong("shoes_id")
                                                } else {
                                                    null
                                                }
                                            val shoesTitle = fragment.arguments?.getString("shoes_title")
                                            val shoesPicUrl = fragment.arguments?.getString("shoes_pic_url")
                                            AppLog.logDebug(
                                                "PhotoPreviewFragment",
                                                "\u8fd0\u52a8\u7b14\u8bb0\u573a\u666f(RN)\uff1a\u76f4\u63a5\u8df3\u8f6c\u5230\u53d1\u5e03\u9875\uff0cpath=" +
                                                    path + ", noteId=" + fragment.noteId + ", shoesId=" + shoesId
                                            )
                                            val item = Item.create(0, 0, path)
                                            // With a null or empty `noteId`, only a warning is
                                            // logged and nothing is published. The dialog is still
                                            // dismissed and the activity finished below.
                                            if (!fragment.noteId.isNullOrEmpty()) {
                                                RunningNotePublishManager.loadTrailDetail(
                                                    fragment.noteId,
                                                    true,
                                                    true,
                                                    Collections.singletonList(item),
                                                    shoesId,
                                                    shoesTitle,
                                                    shoesPicUrl
                                                )
                                                AppLog.logDebug(
                                                    "PhotoPreviewFragment",
                                                    "\u5df2\u8c03\u7528 RunningNotePublishManager.loadTrailDetail()"
                                                )
                                            } else {
                                                AppLog.logWarn(
                                                    "PhotoPreviewFragment",
                                                    "noteId \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u8df3\u8f6c\u5230\u53d1\u5e03\u9875"
                                                )
                                            }
                                        }
                                        3 -> {
                                            AppLog.logDebug(
                                                "PhotoPreviewFragment",
                                                "\u76f8\u518c\u9009\u62e9\u573a\u666f(RN)\uff1a\u76f4\u63a5\u542f\u52a8 ClipActivity\uff0cpath=" +
                                                    path + ", frameStyleType=" + fragment.frameStyleType
                                            )
                                            // This early return skips the result callback, the
                                            // dismiss and the activity finish, unlike the other
                                            // source types.
                                            fragment.launchClipActivity(fragment.frameStyleType, path)
                                            return
                                        }
                                        else -> {
                                            AppLog.logWarn(
                                                "PhotoPreviewFragment",
                                                "\u672a\u77e5\u7684\u4f7f\u7528\u573a\u666f\u7c7b\u578b: " + fragment.getSourceType() +
                                                    "\uff0c\u9ed8\u8ba4\u53d1\u9001 MarathonEventBus \u4e8b\u4ef6"
                                            )
                                            MarathonEventBus.post(
                                                MarathonEventBus.Event(MarathonEventType.COMPLETE, path)
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    AppLog.logError(
                                        "PhotoPreviewFragment",
                                        "\u53d1\u9001\u5b8c\u6210\u4e8b\u4ef6\u5931\u8d25",
                                        e
                                    )
                                }
                            }
                        }
                        // Only source type 0 reports `onResult(true)` to the callback. Other
                        // sources get no result from this path.
                        if (fragment.getSourceType() == 0) {
                            fragment.callback?.onResult(true)
                        }
                        // The host activity is read before dismissing, because `fragment.activity`
                        // can be null once the fragment is detached, and the host still needs
                        // finishing afterwards.
                        val activity = fragment.activity
                        try {
                            // `dismissAllowingStateLoss` avoids the exception a normal dismiss
                            // throws after the state has been saved. Any other failure is logged,
                            // so the activity finish below is still attempted.
                            fragment.dismissAllowingStateLoss()
                        } catch (e: Exception) {
                            AppLog.logError("PhotoPreviewFragment", "\u5173\u95ed Dialog \u5931\u8d25", e)
                        }
                        try {
                            // `finish` is only called on an activity that is neither finishing nor
                            // destroyed; otherwise a warning is logged.
                            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                                activity.finish()
                                AppLog.logDebug(
                                    "PhotoPreviewFragment",
                                    "\u5bbf\u4e3b Activity \u5df2\u5173\u95ed: " + activity.javaClass.simpleName
                                )
                            } else {
                                AppLog.logWarn(
                                    "PhotoPreviewFragment",
                                    "\u5bbf\u4e3b Activity \u5df2\u65e0\u6548\uff0c\u8df3\u8fc7\u5173\u95ed"
                                )
                            }
                        } catch (e: Exception) {
                            AppLog.logError("PhotoPreviewFragment", "\u5173\u95ed\u5bbf\u4e3b Activity \u5931\u8d25", e)
                        }
                    } finally {
                        fragment.isConfirmProcessing = false
                        fragment.confirmButton.isEnabled = true
                    }
                }
            }
            21 -> (target as RunningNotePublishFragment).sendPublishEvent()
            22 -> scrollRankingToTop()
            23 -> openSchoolDetail()
            24 -> {
                val controlBar = target as CameraBottomControlBar
                // The shutter listener is optional, and a tap does nothing when it is null.
                controlBar.onShutterClickListener?.invoke()
            }
            25 -> selectGentleFemaleSpeaker()
            26 -> onSearchViewClick(view)
            else -> saveRnBaseUrl(view)
        }
    }
}
