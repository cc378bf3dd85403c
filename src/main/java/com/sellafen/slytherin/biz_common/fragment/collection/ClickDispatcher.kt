/*
 * Routes every click to one of 29 handlers chosen by caseIndex, casting target to the type that
 * case expects. The view passed to onClick is never read, so the result depends only on target and
 * caseIndex. Each case is self-contained and does one kind of work on its target: it toggles
 * state, finishes or dismisses a screen, navigates, opens a dialog, or sends tracking events and
 * then acts. A target whose type does not match its index throws ClassCastException only when the
 * click arrives. Any index outside 0 to 28 falls into the else branch and is handled as
 * PKRunGameFragment.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.graphics.Color
import android.view.View
import androidx.core.os.bundleOf
import album.MaterialSelectState
import app.camera.DeferredAction
import com.airbnb.mvrx.withState
import app.dispatch.ActionDispatcher
import app.homeconfig.HomeConfigManager
import app.log.AppLog
import app.download5.LocationScene
import app.zalnoren.proto.EventType
import app.resources.LanguageManager
import app.permission2.JoinAccumulator
import app.router2.FlooRouter
import app.drarario.RouteCollectionSheet
import app.run.TrackSource
import settings.SystemSettings
import app.run3.AnalyticsReporter
import app.run3.RunType
import zenbefen.ImportGuideUrls
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.flyjingfish.openimagelib.BaseImageFragment
import com.flyjingfish.openimagelib.OpenImageActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.activity.TalkWithDevActivity
import com.dorbevo.sigma.account.fragment.onboard.OnboardingFragment
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity
import com.dorbevo.sigma.album.select.widget.CapaPermissionDeniedLayout
import com.dorbevo.sigma.chat.dialog.BlurInfoDialogFragment
import com.dorbevo.sigma.connect.fragment.ConnectErrorFragment
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonBottomSheet
import com.dorbevo.sigma.home.HomeFragment
import com.dorbevo.sigma.home.dialog.JalveNorSelectedBottomDialog
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import com.dorbevo.sigma.profile.VersionInfoActivity
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.dialog.GuideOpenMorePermissionDialogFragment
import com.dorbevo.sigma.run.dialog.RunSettleDialogFragment
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.MarathonEditTimeFragment
import com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment
import com.dorbevo.sigma.run.fragment.SchoolRunListFragment
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.dorbevo.sigma.run.pk.PKRunGameFragment
import java.util.Collections
import kotlin.math.abs

/**
 * Both properties are vals, so the handler a given instance runs never changes after it is
 * created.
 */
class ClickDispatcher(val target: Any?, val caseIndex: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> {
                val this_ = target as PieceCollectionCoordinatedScrollController
                // Clicks that arrive while an animation runs are dropped, so a quick double tap
                // cannot start a second animation on top of the first.
                if (!this_.isAnimating) {
                    // An expanded controller animates to 0 and any other animates to 1, so each
                    // accepted click flips between the two end values.
                    if (this_.isExpanded) {
                        this_.animateProgress(0f)
                    } else {
                        this_.animateProgress(1f)
                    }
                }
            }
            // onLoadMore is nullable, so with no callback set the click does nothing.
            1 -> {
                (target as LoadMoreWrapperAdapter).onLoadMore?.invoke()
            }
            2 -> {
                val this_ = (target as BaseImageFragment<*>)
                // Any exception thrown by the call inside the try is swallowed unless the
                // condition checked in the catch holds, in which case it is rethrown as a
                // RuntimeException with a lifecycle message.
                try {
                    this_.a.a.setValue(false)
                } catch (e: Exception) {
                    if (com.flyjingfish.openimagelib.u_2.c().u) {
                        throw RuntimeException("请确保你是在 onViewCreated 及其之后的生命周期中调用的此方法")
                    }
                }
            }
            3 -> {
                val this_ = target as OpenImageActivity
                this_.O(false)
            }
            4 -> {
                val this_ = target as TalkWithDevActivity
                AppLog.logDebug("TalkWithDevActivity", "用户点击返回按钮")
                this_.finish()
            }
            5 -> {
                val this_ = target as OnboardingFragment
                this_.handleBack()
            }
            6 -> {
                val this_ = target as MaterialPreviewActivity
                // The selection is toggled only when pageCache holds a selection and the preview
                // reports a position other than -1; otherwise the click is a no-op.
                val currentSelected = MaterialSelectState.pageCache
                val position = this_.getCurrentPosition()
                if (position != -1 && currentSelected != null) {
                    this_.toggleSelection(currentSelected, position)
                }
            }
            7 -> {
                val this_ = target as CapaPermissionDeniedLayout
                SystemSettings.instance.openAppPermissionPage(this_.context)
                // Set only after openAppPermissionPage returns, so an exception there leaves the flag
                // unchanged.
                this_.clickedJump = true
            }
            8 -> {
                val this_ = target as BlurInfoDialogFragment
                // The callback given to dismissAnimated only writes a debug log, and no other work
                // waits on it.
                this_.dismissAnimated { AppLog.logDebug("TAG", "【动画】弹窗关闭动画完成") }
            }
            // Here the target is itself a nullable no-argument lambda, and a null target makes the
            // click a no-op instead of a crash.
            9 -> {
                (target as (() -> Unit)?)?.invoke()
            }
            10 -> {
                val this_ = target as ConnectErrorFragment
                // getActivity() can return null once the fragment is detached; the safe call then
                // skips finish.
                this_.getActivity()?.finish()
            }
            11 -> {
                val this_ = target as DataImportFragment
                // The flag is flipped before the rebuild is requested, so the list is built with
                // the new value.
                this_.shouldRefresh = !this_.shouldRefresh
                this_.viewBinding.rcvImport.requestModelBuild()
            }
            12 -> {
                val this_ = target as GaoChiConnectFragment
                // Opens the import guide with app type 3 and a localized title, then reports a
                // click event for the same app.
                WebViewActivity.start(
                    this_.requireContext(),
                    ImportGuideUrls.importGuideUrl(3, null),
                    LanguageManager.getLocalizedString(
                        com.dorbevo.sigma.connect.R.string.dataSync_help
                    )
                )
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent.Builder()
                builder.eventId = 84858
                builder.pageName = "usercenter_link_health_apps"
                builder.pointName = "usercenter_link_detail_feedback"
                builder.eventType = EventType.CLICK
                // This 3 is the same value passed to importGuideUrl above.
                builder.putInt(3, "link_health_app_type")
                tracker.track(builder)
            }
            13 -> {
                val this_ = target as UnsyncedReasonBottomSheet
                // The event is sent before dismissAllowingStateLoss, which closes the sheet even
                // if its state has already been saved.
                val appType = this_.appType
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent.Builder()
                builder.eventId = 124214
                builder.pageName = "usercenter_link_health_app_detail"
                builder.pointName = "unsynced_reason_confirm_click"
                builder.eventType = EventType.CLICK
                builder.putInt(appType, "link_health_app_type")
                tracker.track(builder)
                this_.dismissAllowingStateLoss()
            }
            14 -> {
                val this_ = target as HomeFragment
                val abConfig = HomeConfigManager.abConfig
                // Runs unless a config exists with showJalveNor explicitly false. A null config
                // keeps the entry active.
                if (!(abConfig != null && abConfig.showJalveNor == false)) {
                    // answerId chooses the path: non-null opens the selected-route dialog and null
                    // navigates to the route list. It is also reported as has_route_before, as the
                    // string "true" or "false".
                    val answerId = JoinAccumulator.helper?.jalveNorId
                    val tracker = TrackerFactory.getTracker()
                    val builder = TrackEvent.Builder()
                    builder.eventId = 114710
                    builder.pageName = "sigma_route_map"
                    builder.pointName = "sigma_route_map_sigma_route_map_explore_click"
                    // report_time is the wall-clock time in milliseconds at the moment of the
                    // click.
                    builder.putLong(System.currentTimeMillis(), "report_time")
                    builder.eventType = EventType.CLICK
                    tracker.track(builder)
                    AnalyticsReporter.reportEntryClick(
                        115647,
                        "running_route_entry",
                        this_.buildEntryParams(),
                        this_.getTrackPageName(),
                        Collections.singletonMap("has_route_before", (answerId != null).toString())
                    )
                    if (answerId != null) {
                        val fragmentManager = this_.childFragmentManager
                        // The tag lookup prevents a second dialog from being stacked when the
                        // entry is clicked again while one is already showing.
                        if (fragmentManager.findFragmentByTag("JalveNorSelectedDialog") == null) {
                            val dialog = JalveNorSelectedBottomDialog()
                            dialog.arguments = bundleOf(
                                "arg_road_book_id" to answerId
                            )
                            dialog.show(fragmentManager, "JalveNorSelectedDialog")
                        }
                    } else {
                        // The router builder is handed to applyMapCamera before navigate is
                        // called, so any camera setup is already on the builder when navigation
                        // starts.
                        val fb = FlooRouter.build("sigma://jalvenor/list")
                        this_.applyMapCamera(fb)
                        fb.navigate(false)
                    }
                }
            }
            15 -> {
                val this_ = target as RunTypeBottomSheetDialogFragment
                this_.selectTab(RunType.DURATION)
            }
            16 -> {
                val this_ = target as VersionInfoActivity
                this_.finish()
            }
            17 -> {
                val this_ = target as LordeVioMainFragment
                // In list mode the locate click is reported as a list event; otherwise it is
                // reported as a detail event that carries the current route id. Both paths then
                // share the location flow below.
                if (this_.isListMode) {
                    val tracker = TrackerFactory.getTracker()
                    val builder = TrackEvent.Builder()
                    builder.eventId = 114729
                    builder.pageName = "sigma_route_list"
                    builder.pointName = "sigma_route_list_sigma_route_list_locate_click"
                    builder.eventType = EventType.CLICK
                    tracker.track(builder)
                } else {
                    val routeId = this_.sheetController.currentJalveNorId
                    val tracker = TrackerFactory.getTracker()
                    val builder = TrackEvent.Builder()
                    builder.eventId = 114734
                    builder.pageName = "sigma_route_detail"
                    builder.pointName = "sigma_route_detail_sigma_route_detail_locate_click"
                    builder.putString("route_id", routeId)
                    builder.eventType = EventType.CLICK
                    tracker.track(builder)
                }
                val mapHost = this_.mapDelegate
                // In list mode without a known position the 2D scene is included as well
                val include2D = this_.isListMode && (this_.locationState.latObj == null || this_.locationState.lngObj == null)
                // The camera move is wrapped in the showDialog callback, so it runs only if
                // showDialog invokes that callback. For example, in list mode with latObj null,
                // include2D is true; outside list mode it is always false.
                mapHost.mapView.getMapCommonManager().showDialog(LocationScene.ROUTE_BOOK_LOCATION_BUTTON) {
                    DeferredAction(include2D, mapHost, this_::moveCameraToLocation).invoke()
                }
            }
            18 -> {
                val this_ = target as RouteCollectionSheet
                this_.onDismiss.invoke()
            }
            19 -> {
                val this_ = target as RunNoteImagePreviewActivity
                // Deletion runs only from the positive button, and the negative button's listener
                // is empty.
                val deleteAction = { this_.viewModel.deleteImageOfPreviewNote() }
                val builder = SimpleDialog.Builder(this_)
                builder.title = LanguageManager.getLocalizedString(com.dorbevo.sigma.run.R.string.album_confirmDeletePhoto)
                builder.setNegativeButton(
                    LanguageManager.getLocalizedString(com.dorbevo.sigma.run.R.string.common_thinkAgain)
                ) { _, _ -> }
                builder.setPositiveButton(
                    LanguageManager.getLocalizedString(com.dorbevo.sigma.run.R.string.common_confirmDelete)
                ) { _, _ -> deleteAction() }
                builder.build().show()
            }
            20 -> {
                val this_ = target as StartRunActivity
                AppLog.logDebug("run_core", "running_pause 点击暂停")
                this_.pauseRun(TrackSource.APP)
            }
            21 -> {
                val this_ = target as GuideOpenMorePermissionDialogFragment
                // resultFirst goes up on every click, before the launch-management settings page
                // is opened.
                this_.resultFirst++
                SystemSettings.instance.openAppLaunchManage(this_.requireContext())
                val button = this_.getViewBinding().tvAppLaunchManageSetting
                val helper = button.getHelper()
                // The background colour is changed only when the button has a helper, but the text
                // colour and label are changed either way.
                if (helper != null) {
                    helper.backgroundColorNormal = Color.parseColor("#80FFFFFF")
                    helper.update()
                }
                button.setTextColor(Color.parseColor("#FFFFFFFF"))
                button.setText(LanguageManager.getLocalizedString(com.dorbevo.sigma.run.R.string.common_goCheck))
            }
            22 -> {
                val this_ = target as RunSettleDialogFragment
                // The dialog is dismissed before onConfirm runs, and a null onConfirm is skipped.
                this_.dismiss()
                this_.onConfirm?.invoke()
            }
            23 -> {
                val this_ = target as CallaRenNewFragment
                this_.pageScrolling = true
            }
            24 -> {
                val this_ = target as MapRunGameFragment
                val bottomSheetDelegate = this_.bottomSheetDelegate
                // Both reads of bottomSheetDelegate use !!, so a null delegate throws
                // NullPointerException. The sheet is toggled only when it is not half-expanded, so
                // a click in the half-expanded state does nothing.
                val isHalfExpanded = bottomSheetDelegate!!.getBehavior().state == BottomSheetBehavior.STATE_HALF_EXPANDED
                if (!isHalfExpanded) {
                    this_.bottomSheetDelegate!!.toggleBottomSheetState()
                }
            }
            25 -> {
                val this_ = target as MarathonEditTimeFragment
                // The wheel values are combined into seconds. For example, 1 h 2 min 5 s gives
                // 3600 + 120 + 5 = 3725.
                val selectedSeconds = this_.viewBinding.timeWheel.getSelectedHour() * 3600 +
                        this_.viewBinding.timeWheel.getSelectedMinute() * 60 +
                        this_.viewBinding.timeWheel.getSelectedSecond()
                // A null initialDuration counts as 0, so the limit is then measured from zero.
                val originalSeconds = MarathonEditTimeFragment.initialDuration?.toLong() ?: 0L
                val diff = abs(selectedSeconds - originalSeconds)
                // Selections more than 600 seconds away from the original are refused with a
                // toast. With an original of 3725, a selection of 4400 differs by 675 and is
                // rejected, while a difference of exactly 600 is accepted.
                if (diff > 600L) {
                    Toaster.show(LanguageManager.getLocalizedString(com.dorbevo.sigma.run.R.string.post_only10minAdjustment))
                    return
                }
                // The page closes (its host activity finishes, as on cancel) before the new value
                // is delivered. onTimeSelected need not be set.
                this_.activity?.finish()
                MarathonEditTimeFragment.onTimeSelected?.invoke(selectedSeconds)
            }
            26 -> {
                val this_ = target as SchoolGameAddressFragment
                // This only hides the soft keyboard tied to the real-address field.
                com.lorvodex.utils.core.KeyboardUtils.hideSoftInput(this_.viewBinding.edtRealAddress)
            }
            27 -> {
                val this_ = target as SchoolRunListFragment
                try {
                    AppLog.logDebug("SchoolRunListFragment", "开始滚动到顶部")
                    // Scrolling is stopped first, and the jump to the top is posted 50 ms later on
                    // the list. The catch covers stopScrolling and postDelayed, but not an
                    // exception thrown later inside the posted runnable.
                    this_.stopScrolling()
                    this_.viewBinding.rvSchoolRunList.postDelayed({
                        this_.scrollToTopOptimized()
                    }, 50L)
                } catch (e: Exception) {
                    AppLog.logDebug("SchoolRunListFragment", "滚动到顶部失败: " + e.message)
                }
            }
            28 -> {
                val this_ = target as PKRankingFragment
                // withState reads the ranking view model's current state and passes it to an
                // ActionDispatcher built with index 24.
                withState(this_.rankingViewModel, ActionDispatcher(24))
            }
            else -> {
                // Every index from 29 up, and any negative index, lands here and is treated as
                // PKRunGameFragment.
                val this_ = target as PKRunGameFragment
                this_.requireActivity().onBackPressed()
            }
        }
    }
}
