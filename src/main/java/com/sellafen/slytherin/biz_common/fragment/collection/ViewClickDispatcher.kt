/*
 * Routes one View click to one of many screen-specific handlers. Each instance pairs a target
 * object with an integer action id, and onClick casts the target to the type that id expects
 * before running that screen's logic. Every branch casts without checking, so an id paired with
 * the wrong target type throws ClassCastException at click time. Most branches call back into the
 * target (dismiss, finish, navigate, toggle or save), and many first or afterwards send a click
 * event through TrackerFactory. Ids not matched by 0 to 28 fall to the shoe-edit save handler, and
 * the dispatcher keeps no state of its own between clicks.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.view.drawToBitmap
import androidx.lifecycle.lifecycleScope
import app.home.RunBubbleController
import app.log.AppLog
import app.permission.dialog.RequestPermissionDialog
import app.resources.LanguageManager
import app.run3.RunType
import app.run.listener.ChatBotTtsDialogListener
import app.rungame.school.JoinSchoolFallbackJob
import app.storage.KeyValueStore
import app.teenager.TeenagerProtectDialog
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.flyjingfish.openimagelib.BaseImageFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment
import com.dorbevo.sigma.album.api.clip.ClipActivity
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity
import com.dorbevo.sigma.chat.dialog.BlurInfoDialogFragment
import com.dorbevo.sigma.chat.dialog.ChatFullScreenDialogFragment
import com.dorbevo.sigma.connect.dialog.DuplicateDataSelectorDialog
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.home.HomeFragment
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import com.dorbevo.sigma.home.view.InSchoolGameCardView
import com.dorbevo.sigma.home.view.SigTipsView
import com.dorbevo.sigma.profile.VersionInfoActivity
import com.dorbevo.sigma.run.activity.ChatBotTestActivity
import com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.dialog.DeleteConfirmDialog
import com.dorbevo.sigma.run.fragment.CollapseInstrumentationFragment
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.MarathonMaterialSelectFragment
import com.dorbevo.sigma.run.fragment.SelectSchoolFragment
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.dorbevo.sigma.run.pk.UserRankingListInfoDialog
import com.dorbevo.sigma.run.shoes.ShoeCameraFragment
import com.dorbevo.sigma.run.shoes.ShoeEditFragment
import app.connect.listener.DialogClickListener
import app.animation4.DispatchLambda
import app.dispatch.ActionDispatcher
import analytics2.EntryTracker
import kotlinx.coroutines.launch
import map.location.MapCenterRadius
import map.location.MapViewArea
import app.router2.FlooRouter
import invite.GlobalMatchInfo
import shoe.edit.saveFlippedUploadCoroutine
import zenbefen.ImportGuideUrls
import toast.ToastUtils
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import com.airbnb.mvrx.withState
import kotlin.math.roundToInt

/**
 * Click listener shared by several screens; [actionId] selects which click handler runs on [target].
 */
class ViewClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {
    /**
     * Branches on actionId once per click. Only ids 14 and 16 use the clicked view: 14 forwards it
     * to the settings listener, and 16 takes its context for the web page. Every other branch acts
     * on target alone.
     */
    public override fun onClick(view: View) {
        when (actionId) {
            // Id 0 shares the piece-collection page. It captures a card bitmap and a counter
            // bitmap, then measures the page background and the counter card. It hands all of it
            // to PieceCollectionShareFragment and adds that fragment over the activity content.
            0 -> {
                val fragment = target as PieceCollectionFragment
                // Without page data there is nothing to share, so the click is ignored.
                val page = fragment.pageData ?: return
                val expanded = fragment.sceneController.isExpanded
                // A recycled bitmap can be neither copied nor drawn, so it is treated as absent,
                // which sends the flow to the live-capture path below.
                val counterBitmap = fragment.counterBitmap?.takeIf { !it.isRecycled }

                val cardBitmapForShare: Bitmap?
                val counterCardBitmapForShare: Bitmap?

                if (expanded && counterBitmap != null) {
                    cardBitmapForShare = counterBitmap.copy(counterBitmap.config, false)
                    val cached = fragment.cachedBitmap
                    counterCardBitmapForShare = cached?.copy(cached.config, false)
                } else {
                    // drawToBitmap throws when the view is not laid out. In that case the error is
                    // logged, a failure toast is shown and the share is abandoned before anything
                    // is created.
                    cardBitmapForShare = try {
                        fragment.cardSceneGroup.drawToBitmap()
                    } catch (e: Exception) {
                        AppLog.logError("PieceCollectionFragment", "shareCollection: drawToBitmap failed: ${e.message}")
                        ToastUtils.showText("截图失败，请稍后重试")

                        return
                    }
                    counterCardBitmapForShare = fragment.captureCounterCardBitmap()
                }
                val bgWidth: Int
                val bgHeight: Int
                val counterBottomOffset: Float

                // Fixed design size of the share area in dp, 328 wide and 208 tall. It is used
                // only when the scene container has no positive top to measure.
                val pageWidthDp = 328f
                val shareAreaHeightDp = 208f
                // The page background's size becomes the share canvas size. If that view is not
                // found, the width, the height and the counter offset all fall back to 0.
                val pageBg: View? = fragment.rootLayout.findViewById(R.id.piece_collection_page_bg_up)
                if (pageBg != null) {
                    bgWidth = pageBg.width
                    bgHeight = pageBg.height
                    val counterCard = fragment.rootLayout.findViewById<View>(R.id.piece_collection_counter_card)
                    // The offset is measured only when both views have a non-zero height, because
                    // a zero height means the view has not been laid out yet.
                    if (pageBg.height > 0 && counterCard!!.height > 0) {
                        val pageLoc = IntArray(2)
                        val counterLoc = IntArray(2)
                        pageBg.getLocationInWindow(pageLoc)
                        counterCard.getLocationInWindow(counterLoc)
                        // This is the vertical distance from the background's top to the counter
                        // card's centre, in window coordinates. For example, a 200px-tall card
                        // whose top sits 300px below the background's top gives 100 + 300 = 400.
                        counterBottomOffset = counterCard.height / 2f + counterLoc[1] - pageLoc[1]
                    } else {
                        counterBottomOffset = 0f
                    }
                } else {
                    bgWidth = 0
                    bgHeight = 0
                    counterBottomOffset = 0f
                }

                // The clip height is the scene container's top when that is positive. Otherwise
                // the 208dp design height is scaled by the ratio of the background image's width
                // to the 328dp design width. Example at density 2 with a 984px-wide image: targetW
                // 656, scale 1.5, targetH 416, clip 624.
                val clipHeight = fragment.sceneContainer.top.takeIf { it > 0 }
                    ?: run {
                        val density = fragment.resources.displayMetrics.density
                        val imgW = fragment.pageBackground.width.toFloat()
                        val targetW = pageWidthDp * density
                        val targetH = density * shareAreaHeightDp
                        // A zero image width or design width leaves the scale at 1 instead of
                        // dividing by zero. The rounded result is then kept at 1px or more.
                        val scale = if (imgW > 0f && targetW > 0f) imgW / targetW else 1f
                        (targetH * scale).roundToInt().takeIf { it >= 1 } ?: 1
                    }
                val fm = fragment.parentFragmentManager
                val pieceCount = page.obtainedCount

                // Committing after the state is saved would throw, so a saved state only logs. A
                // share fragment already present under the tag also only logs, so a second click
                // does not stack another share screen.
                if (fm.isStateSaved) {
                    AppLog.logError("PieceCollectionShareFragment", "show: state already saved")
                } else if (fm.findFragmentByTag("PieceCollectionShareFragment") != null) {
                    AppLog.logError("PieceCollectionShareFragment", "show: share fragment already exists")
                } else {
                    val shareFragment = PieceCollectionShareFragment()
                    // The bitmaps and sizes pass through static fields on the share fragment class
                    // rather than through the arguments bundle. Only the piece count travels in
                    // arguments. These fields are set before the transaction below runs.
                    PieceCollectionShareFragment.cardBitmap = cardBitmapForShare
                    PieceCollectionShareFragment.counterCardBitmap = counterCardBitmapForShare
                    PieceCollectionShareFragment.bgWidth = bgWidth
                    PieceCollectionShareFragment.bgHeight = bgHeight
                    PieceCollectionShareFragment.counterCenterOffset = counterBottomOffset
                    PieceCollectionShareFragment.clipHeight = clipHeight
                    shareFragment.arguments = Bundle().apply {
                        putInt("arg_piece_count", pieceCount)
                    }
                    // The fragment is added over android.R.id.content and pushed onto the back
                    // stack under the same tag, so Back removes it.
                    fm.beginTransaction()
                        .add(android.R.id.content, shareFragment, "PieceCollectionShareFragment")
                        .addToBackStack("PieceCollectionShareFragment")
                        .commit()
                    // Runs the transaction now rather than on a later main-loop pass, so the share
                    // fragment is attached before onClick returns.
                    fm.executePendingTransactions()
                }
            }
            // Id 1 forwards the click to each listener in the fragment's b collection, in
            // iteration order.
            1 -> {
                val fragment = target as BaseImageFragment<*>
                for (listener in fragment.b) {
                    listener.onImageClick()
                }
            }
            2 -> {
                // Id 2 handles declining guardian protection. It tracks the click and runs the
                // decline callback with the dialog. It then sends an impression event for the
                // decline toast, and dismisses only after that, so the callback runs on a dialog
                // not yet dismissed.
                val dialog = target as TeenagerProtectDialog
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 115169
                    pageName = "onboarding_guardian_popup_show"
                    eventName = "onboarding_guardian_decline_click"
                    eventType = EventType.CLICK
                })
                dialog.onDeclineCallback.invoke(dialog)
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 115173
                    pageName = "onboarding_guardian_popup_show"
                    eventName = "onboarding_guardian_decline_toast_show"
                    eventType = EventType.IMPRESSION
                })
                dialog.dismiss()
            }
            3 -> {
                // Id 3 is the onboarding skip link. After tracking, it reads the onboarding view
                // model's current state through withState and passes it to a DispatchLambda built
                // with the fragment.
                val fragment = target as StepFourFragment
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 84589
                    pageName = "onboarding_guide_sync_data"
                    eventName = "onboarding_skip_link"
                    eventType = EventType.CLICK
                })
                withState(fragment.onboardingViewModel, DispatchLambda(fragment, 5))
            }
            4 -> {
                // Id 4 flips the filter checkbox only when filtering is enabled and the checkbox
                // exists; otherwise the click does nothing.
                val activity = target as ClipActivity
                if (activity.photoFilterEnabled) {
                    val toggle = activity.photoFilterCheckBox
                    if (toggle != null) {
                        toggle.isChecked = !toggle.isChecked
                    }
                }
            }
            5 -> {
                // Id 5 sends the click through the activity's normal back handling.
                val activity = target as MaterialPreviewActivity
                activity.onBackPressed()
            }
            6 -> {
                // Id 6 dismisses with an animation and passes a SwitchLambda over the dialog as
                // the completion callback.
                val dialog = target as BlurInfoDialogFragment
                dialog.dismissAnimated(androidx.activity.SwitchLambda(dialog, 8) as () -> Unit)
            }
            // Ids 7 and 8 only dismiss their dialog or fragment.
            7 -> {
                val fragment = target as ChatFullScreenDialogFragment
                fragment.dismiss()
            }
            8 -> {
                val dialog = target as DuplicateDataSelectorDialog
                dialog.dismiss()
            }
            9 -> {
                // Id 9 opens the import-guide URL from ImportGuideUrls, called with 2 and null, in
                // the in-app web view. The page title is the localized data-sync help string. The
                // click is then tracked with the same 2 as link_health_app_type.
                val fragment = target as GarminConnectFragment
                val context = fragment.requireContext()
                WebViewActivity.start(
                    context,
                    ImportGuideUrls.importGuideUrl(2, null),
                    LanguageManager.getLocalizedString(com.dorbevo.sigma.connect.R.string.dataSync_help)
                )
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 84858
                    pageName = "usercenter_link_health_apps"
                    eventName = "usercenter_link_detail_feedback"
                    eventType = EventType.CLICK
                    putAttr(2, "link_health_app_type")
                })
            }
            10 -> {
                // Id 10 navigates to the current match's redirect URL. A missing delegate or a
                // blank URL makes the click a no-op. Once the URL is present, the entry click is
                // tracked even when the context provider returns null and no navigation happens.
                val delegate = (target as HomeFragment).luckRaceDelegate
                if (delegate != null) {
                    val jumpUrl = GlobalMatchInfo.matchInfo?.activityInfo?.redirectUrl
                    if (!jumpUrl.isNullOrBlank()) {
                        val context = delegate.contextProvider.invoke()
                        if (context != null) {
                            FlooRouter.build(jumpUrl).navigate(context)
                        }
                        EntryTracker.trackEntryClick(null)
                    }
                }
            }
            11 -> {
                val controller = target as RunBubbleController
                // Id 11 needs a lucky location; without one it returns before touching the map.
                val center = controller.luckyLocation ?: return
                val zoomLevel = controller.zoomProvider().toFloat()
                // Written as !(zoom <= 0) rather than zoom > 0. A NaN zoom still moves the map,
                // because every comparison with NaN is false; only a zero or negative zoom skips
                // the move.
                if (!(zoomLevel <= 0f)) {
                    controller.mapProvider()?.setMapCenterAndRadius(MapCenterRadius(center, zoomLevel = zoomLevel.toDouble()))
                }
                // The bubble marker is shown only once the reward is ready. luckyShown is set
                // before showBubbleMarker is called with the fixed arguments and tag. The location
                // is read again here instead of reusing center.
                if (RunBubbleController.isLuckyRewardReady()) {
                    val loc = controller.luckyLocation
                    if (loc != null) {
                        controller.luckyShown = true
                        controller.showBubbleMarker(loc, 0.5f, 1.5f, "bubble_lucky_marker")
                    }
                }
                return
            }
            12 -> {
                // Id 12 opens the daily school PK ranking route. It tracks the entrance click with
                // the event status, application status and entry state read from GlobalMatchInfo
                // at click time, plus clickable_area 0.
                val view2 = target as InSchoolGameCardView
                FlooRouter.build("sigma://map/run-game-pk-ranking-daily").navigate(view2.context)
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 86093
                    pageName = "tab_page_map"
                    eventName = "appframe_running_school_entrance"
                    putAttr(GlobalMatchInfo.gameActivityState, "event_status")
                    putAttr(GlobalMatchInfo.getSchoolMatchStatus(), "application_status")
                    putAttr(GlobalMatchInfo.getGameActivityState(null), "entry_state")
                    putAttr(0, "clickable_area")
                    eventType = EventType.CLICK
                })
            }
            13 -> {
                // Id 13 switches the run-type sheet to its training tab.
                val sheet = target as RunTypeBottomSheetDialogFragment
                sheet.selectTab(RunType.TRAINING)
            }
            14 -> {
                // Id 14 hides the tips view first, then passes the same clicked view to the
                // settings listener if one is set.
                val tipsView = target as SigTipsView
                tipsView.hide(true)
                tipsView.settingsClickListener?.onClick(view)
            }
            15 -> {
                // Id 15 requests the dismiss before invoking onCancel, so the cancel handler runs
                // after the dialog has been asked to close.
                val dialog = target as RequestPermissionDialog
                dialog.dismiss()
                dialog.onCancel.invoke()
            }
            16 -> {
                // Id 16 opens the personal-information URL, with the language parameter added by
                // withLanguageParam and an empty title, then tracks the click.
                val activity = target as VersionInfoActivity
                WebViewActivity.start(view.context, VersionInfoActivity.withLanguageParam(activity.personalInfoUrl), "")
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 95401
                    pageName = "usercenter_app_version"
                    eventName = "usercenter_personal_information"
                    eventType = EventType.CLICK
                })
            }
            17 -> {
                // Id 17 builds a TTS test dialog with a text input. The positive button gets a
                // null listener here, and a ChatBotTtsDialogListener holding the dialog, the input
                // and the activity is attached to run when the dialog shows.
                val activity = target as ChatBotTestActivity
                val editText = EditText(activity).apply {
                    hint = "请输入文本"
                }
                val dialog = AlertDialog.Builder(activity)
                    .setTitle("TTS测试")
                    .setView(editText)
                    .setPositiveButton("测试TTS", null)
                    .setNegativeButton("取消", DialogClickListener(1))
                    .create()
                dialog.setOnShowListener(ChatBotTtsDialogListener(dialog, editText, activity))
                dialog.show()
                return
            }
            18 -> {
                val activity = target as RunNoteImagePreviewActivity
                activity.O(false)
            }
            19 -> {
                // Id 19 cancels the run flow through the registry only when a run key exists, then
                // finishes the activity either way.
                val activity = target as StartRunActivity
                activity.runKey?.let(activity.runFlowRegistry::cancelByUser)
                activity.finish()
            }
            20 -> {
                // Id 20 logs the confirmation, runs the confirm callback if one is set, and then
                // dismisses.
                val dialog = target as DeleteConfirmDialog
                AppLog.logDebug("DeleteConfirmDialog", "用户点击确认删除")
                dialog.callback?.onConfirm()
                dialog.dismiss()
            }
            21 -> {
                // Left out: StartRunViewModel holds no collapse request flow, and no click is built with kind 21.
                val fragment = target as CollapseInstrumentationFragment
//              fragment.startRunViewModel.collapseRequest.emit(true)
            }
            22 -> {
                // Id 22 acts as a two-step back. While the sheet is not hidden, it restores the
                // pending state and hides the sheet. Once the sheet is already hidden, it finishes
                // the host activity.
                val fragment = target as CallaRenNewFragment
                if (fragment.bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    fragment.restorePendingState()
                    fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    fragment.requireActivity().finish()
                }
            }
            23 -> {
                // Id 23 confirms joining a school. It tracks the click, shows a toast, hides the
                // join tip and sets the first-launch join flag in the _global_cache store to
                // false. It then starts the join job.
                val fragment = target as MapRunGameFragment
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 86105
                    pageName = "school_home_page"
                    eventName = "school_pk_school_map_join"
                    putString("school_pk_school_name", fragment.schoolId)
                    eventType = EventType.CLICK
                })
                Toaster.showShort("已加入，路线和跑量将自动计入")
                fragment.viewBinding.joinSchoolTip.visibility = View.GONE
                KeyValueStore.create("_global_cache").putBoolean("_is_first_launch_join_school_", false)
                AppLog.logDebug("MapRunGameFragment", "用户确认加入学校")
                val viewModel = fragment.joinSchoolModel
                // The job runs in viewModelScope, which can outlive the activity, so the
                // application context is taken when an activity is attached. requireContext is the
                // fallback and throws if the fragment is detached.
                val context = fragment.activity?.applicationContext ?: fragment.requireContext()
                // The ids are copied into locals before launch, so the job uses the values present
                // at click time.
                val schoolId = fragment.schoolId
                val inviteUserId = fragment.inviteUserId
                viewModel.viewModelScope.launch {
                    JoinSchoolFallbackJob(viewModel, schoolId, inviteUserId, false, context).run()
                }
            }
            24 -> {
                // Id 24 closes material selection. Inside MarathonPhotoPreviewActivity it returns
                // to preview mode and logs, rather than rethrows, any exception. In any other
                // activity it finishes that activity. With no activity attached, nothing is
                // closed.
                val fragment = target as MarathonMaterialSelectFragment
                AppLog.logDebug("MarathonMaterialSelectFragment", "点击关闭按钮")
                val activity = fragment.activity
                AppLog.logDebug("MarathonMaterialSelectFragment", "当前 Activity: " + activity?.javaClass?.simpleName)
                if (activity is MarathonPhotoPreviewActivity) {
                    AppLog.logDebug("MarathonMaterialSelectFragment", "Activity 是 MarathonPhotoPreviewActivity，调用 showPreviewMode() 回到预览页")
                    try {
                        activity.showPreviewMode()
                        AppLog.logDebug("MarathonMaterialSelectFragment", "成功调用 showPreviewMode()")
                    } catch (e: Exception) {
                        AppLog.logError("MarathonMaterialSelectFragment", "调用 showPreviewMode() 失败", e)
                    }
                } else {
                    AppLog.logDebug("MarathonMaterialSelectFragment", "Activity 不是 MarathonPhotoPreviewActivity (实际类型: " + activity?.javaClass?.name + ")，直接关闭 Activity")
                    activity?.finish()
                    AppLog.logDebug("MarathonMaterialSelectFragment", "已调用 finish() 关闭 Activity")
                }
            }
            25 -> {
                val fragment = target as SelectSchoolFragment
                // Id 25 finishes the host activity when one is attached.
                fragment.getActivity()?.finish()
            }
            26 -> {
                val fragment = target as PKRankingFragment
                // Id 26 reads the ranking view model's state through withState and passes it to an
                // ActionDispatcher created with 24.
                withState(fragment.rankingViewModel, ActionDispatcher(24))
            }
            27 -> {
                val dialog = target as UserRankingListInfoDialog
                dialog.dismiss()
            }
            28 -> {
                // Id 28 tracks the camera close click before the animated dismissal.
                val fragment = target as ShoeCameraFragment
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 107862
                    pageName = "camera_page"
                    eventName = "Running_Shoes_shoe_camera_close_click"
                    eventType = EventType.CLICK
                })
                fragment.dismissWithAnimation()
            }
            else -> {
                // Every id not listed above, including 29 and any negative id, runs the shoe-edit
                // save. An unexpected id therefore fails here with ClassCastException unless the
                // target happens to be a ShoeEditFragment.
                val fragment = target as ShoeEditFragment
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 107869
                    pageName = "edit_page"
                    eventName = "Running_Shoes_shoe_initial_save"
                    eventType = EventType.CLICK
                })
                // The trimmed name is cut to its first 16 characters, so a 20-character title is
                // saved shortened without a message. The brand is only trimmed, and a blank usage
                // scenario becomes null.
                val name = (fragment.binding.etShoeTitle.text?.toString()?.trim() ?: "").take(16)
                val brand = fragment.binding.etBrand.text?.toString()?.trim() ?: ""
                val usageScenario = fragment.binding.etApplicableScene.text?.toString()?.trim()
                    ?.takeIf { it.isNotEmpty() }
                // Required fields are checked in the order name, brand, usage scenario. Only the
                // first failing field gets a toast and the focus.
                if (name.isEmpty()) {
                    fragment.showToast(fragment.getString(com.lorvodex.labsi18n.R.string.shoes_nameRequired))
                    fragment.binding.etShoeTitle.requestFocus()
                } else if (brand.isEmpty()) {
                    fragment.showToast(fragment.getString(com.lorvodex.labsi18n.R.string.shoes_brandRequired))
                    fragment.binding.etBrand.requestFocus()
                } else if (usageScenario.isNullOrEmpty()) {
                    fragment.showToast(fragment.getString(com.dorbevo.sigma.run.R.string.shoes_usageScenarioRequired))
                    fragment.binding.etApplicableScene.requestFocus()
                } else {
                    // clampDistanceInput runs on each distance field before that field is parsed,
                    // so whatever it writes back is the text that gets read. Unparsable or empty
                    // text reads as 0.0.
                    fragment.clampDistanceInput(
                        fragment.binding.etRetireKm,
                        fragment.getString(com.dorbevo.sigma.run.R.string.shoe_retire_km_range)
                    )
                    val retireKm = fragment.binding.etRetireKm.text?.toString()?.trim()
                        ?.toDoubleOrNull() ?: 0.0
                    fragment.clampDistanceInput(
                        fragment.binding.etInitKm,
                        fragment.getString(com.dorbevo.sigma.run.R.string.shoe_init_km_range)
                    )
                    val initKm = fragment.binding.etInitKm.text?.toString()?.trim()
                        ?.toDoubleOrNull() ?: 0.0
                    // A retire distance of 0 skips the comparison. Otherwise an initial distance
                    // above it is rejected: retire 500 with initial 600 fails, while retire 0 with
                    // initial 600 passes.
                    if (initKm > retireKm && retireKm > 0.0) {
                        fragment.showToast(fragment.getString(com.lorvodex.labsi18n.R.string.shoes_initialExceedTarget))
                        fragment.binding.etInitKm.requestFocus()
                    } else {
                        // Kilometres become whole metres by truncation, so 12.3456 km gives 12345
                        // m.
                        val retireMeters = (retireKm * 1000).toLong()
                        val initMeters = (initKm * 1000).toLong()
                        val flipCount = fragment.flipState
                        // An odd flip count, for example 3, takes the flipped-upload path; an even
                        // count, for example 0 or 2, does not.
                        val needUploadFlipped = flipCount % 2 == 1
                        AppLog.logDebug(
                            "ShoeEditFragment",
                            "onSaveClicked: flipCount=$flipCount, needUploadFlipped=$needUploadFlipped"
                        )
                        // A flipped image goes through the upload coroutine, which receives all
                        // field values. Otherwise isCreateMode chooses between updateShoe and
                        // createShoe directly.
                        if (needUploadFlipped) {
                            // Any earlier upload job is cancelled before the new one replaces it
                            // in uploadJob. The new job is launched in the view lifecycle scope,
                            // so it is cancelled when the fragment's view is destroyed.
                            fragment.uploadJob?.cancel(null)
                            fragment.uploadJob = fragment.viewLifecycleOwner.lifecycleScope.launch(
                                block = {
                                    fragment.saveFlippedUploadCoroutine(name, brand, retireMeters, initMeters, usageScenario)
                                }
                            )
                        } else if (!fragment.isCreateMode()) {
                            fragment.updateShoe(name, brand, usageScenario, retireMeters, initMeters)
                        } else {
                            fragment.createShoe(name, brand, usageScenario, retireMeters, initMeters)
                        }
                    }
                }
            }
        }
    }
}
