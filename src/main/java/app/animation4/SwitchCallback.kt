/*
 * Routes many unrelated callbacks through one Function1 implementation. The constructor fixes a
 * kind number and a captured target. Each call to invoke casts both the argument and the target to
 * the types that kind expects, then runs that branch. Most branches act for their side effects and
 * return Unit or whatever their last call returns. Others compute a result, such as an angle, a
 * pid match or a copied state for a reducer. Since kind is a val, one instance always runs the
 * same branch, and a mismatch between kind and the runtime types throws ClassCastException.
 */
package app.animation4

import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.app.ApplicationExitInfo
import android.content.Intent
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.fragment.app.FragmentActivity
import app.bootstrap2.ExitReasons
import app.chat.provider.AbstractMessageProvider
import app.connect.ui.GaochiConnectedViewModel_
import app.connect.ui.GaochiNotConnectViewModel_
import app.connect2.DisconnectHandler
import app.download5.PermissionResult
import app.home.SchoolLuckRaceDelegate
import app.locale.LanguageHelper
import app.location4.Location2
import app.log.AppLog
import app.jalvenor.JalveNorItem
import app.permission2.JoinAccumulator
import events.PreviewState
import app.publish.RunNotePublishLauncher
import app.resources.LanguageManager
import jalvenor.JalveNorSelectEvent
import app.school3.SchoolDailyRankingUserResponse
import app.storage.KeyValueStore
import app.tracking.TrackEvent2
import app.util.math.MathUtils
import app.vo.EmojiSectionVo
import banner.PayloadListeners
import banner.RunBannerPresenter
import chat.events.ReConnectEvent
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.album.preview.view.MarginAnimationListener
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2
import com.dorbevo.sigma.chat.rn.training_daily_picker.view.RNTrainingDailyPickerView
import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import com.dorbevo.sigma.home.HomeFragment
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.run.activity.RunningNotePublishActivity
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.diary.state.CallaRenState
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.MemoryStampFragment
import com.dorbevo.sigma.run.fragment.RunCameraFragment
import com.dorbevo.sigma.run.fragment.RunGameQuitFragment
import com.dorbevo.sigma.run.fragment.SpeedInstrumentationFragment
import com.dorbevo.sigma.run.notification.RunExecutionConfig
import com.dorbevo.sigma.run.notification.RunNotificationService
import com.dorbevo.sigma.run.notification.RunSuccessfulTerminalHostHandler
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMapViewModel
import com.dorbevo.sigma.run.state.MemoryStampSlideState
import com.dorbevo.sigma.run.state.MemoryStampState
import com.dorbevo.sigma.run.state.SpeedInsState
import com.dorbevo.sigma.run.viewmodel.MemoryStampSlideViewModel
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.DensityUtils
import track.model.TrackViewType
import com.airbnb.mvrx.withState

/**
 * Shared callback: [kind] selects which call site's behaviour runs, [target] is the value that call site captured.
 */
class SwitchCallback(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Dispatches on kind. Any value outside 0 to 28, including negatives, falls to the final
     * branch, which expects a MemoryStampSlideState. The return type is Any? because branches
     * return a Double, a builder, a Boolean, copied states or Unit.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        // Returns the direction from target to value in radians via atan2, in the range -π to π.
        // For start (0,0) and end (1,1) it gives π/4, about 0.785; for end (-1,0) it gives π.
        0 -> (value as PointF).let { end ->
            val start = target as PointF
            Math.atan2((end.y - start.y).toDouble(), (end.x - start.x).toDouble())
        }

        // Adds the captured PermissionResult's type under the key permission_result and returns
        // the same builder through also, so the caller can keep chaining.
        1 -> (value as TrackEvent2.EventBuilder).also { builder ->
            builder.addParam(
                (target as PermissionResult).type,
                "permission_result"
            )
        }

        // Ignores the dialog argument and opens an in-app web page with the captured activity as
        // context. The lang query carries the current app language code, and the branch yields
        // Unit.
        2 -> (value as BottomSheetDialog).let { builder ->
            PhoneBindBottomSheetFragment.DEFAULT_FLAG
            val activity = target as FragmentActivity
            WebViewActivity.defaultFlags
            WebViewActivity.start(
                activity,
                "https://www.runner.example/introduction/child-safety?lang=${LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication())}",
                "",
                "onboarding_html_page",
                "onboarding_page",
                84238,
                "3",
                null
            )
            Unit
        }

        // Same flow as kind 2, but with a LoginEntryActivity target, a different page path and a
        // different final string argument.
        3 -> (value as BottomSheetDialog).let { builder ->
            LoginEntryActivity.isLoginEntryVisible
            val activity = target as LoginEntryActivity
            WebViewActivity.defaultFlags
            WebViewActivity.start(
                activity,
                "https://www.runner.example/terms?lang=${LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication())}",
                "",
                "onboarding_html_page",
                "onboarding_page",
                84238,
                "1",
                null
            )
            Unit
        }

        // Animates the progress layout width over 300 ms between 56 dp and 156 dp. A collapsed
        // state shrinks it from 156 to 56; otherwise it grows from 56 to 156.
        // MarginAnimationListener, built with the view's margin layout params and the view,
        // handles each animation frame.
        4 -> (value as PreviewState).let { state ->
            val holder = target as MaterialPreviewAdapterV2.VideoPreviewHolderV2
            val view = holder.progressLayout
            val startWidth = if (state.isCollapsed) DensityUtils.dpToPx(156) else DensityUtils.dpToPx(56)
            val endWidth = if (state.isCollapsed) DensityUtils.dpToPx(56) else DensityUtils.dpToPx(156)
            // The cast throws if the layout's params are not MarginLayoutParams.
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            ValueAnimator.ofInt(startWidth, endWidth).apply {
                duration = 300L
                addUpdateListener(MarginAnimationListener(layoutParams, view))
            }.start()
        }

        // Acts as a filter over exit records. With no bound pid every record matches; otherwise
        // only records whose pid equals it match. For a target of 1234, a record with pid 1234
        // gives true and one with pid 99 gives false.
        5 -> (value as ApplicationExitInfo).let { exitInfo ->
            val boundPid = target as Int?
            ExitReasons
            boundPid?.let { it == exitInfo.pid } ?: true
        }

        // Stores the new location on the captured provider before logging it. The branch returns
        // whatever logInfo returns.
        6 -> (value as Location2).let { location ->
            val provider = target as AbstractMessageProvider
            provider.messageStore = location
            AppLog.logInfo("Sig-Pvd-Abstract", "Location update: $location")
        }

        // Forwards the selection list to the picker's optional listener; nothing happens when
        // onSelectionChanged is null.
        7 -> {
            val selection = value as List<Int>
            (target as RNTrainingDailyPickerView).onSelectionChanged?.invoke(selection)
            Unit
        }

        // Forwards the locked flag to the list view's optional onDropLocked listener; a null
        // listener means the value is dropped.
        8 -> {
            val locked = value as Boolean
            (target as RNTrainingDayListView).onDropLocked?.invoke(locked)
            Unit
        }

        // Runs inside a graphics layer block. Alpha becomes 1 when the captured state holds true
        // and 0 otherwise. The Boolean cast throws if the state holds anything else, including
        // null.
        9 -> {
            val visibility = target as MutableState<*>
            value as GraphicsLayerScope
            value.alpha = if (visibility.value as Boolean) 1f else 0f
        }

        // Type 12 tries to launch another installed app by package name. FLAG_ACTIVITY_NEW_TASK
        // lets the start work from a non-activity context, a missing launch intent does nothing,
        // and runCatching swallows any failure. Every other type hands the connect view model to
        // DisconnectHandler through withState, which reads its current state.
        10 -> (value as CommonConnectState).let { state ->
            CommonHealthConnectFragment.Companion
            val fragment = target as CommonHealthConnectFragment
            if (state.type == 12) {
                val context = fragment.samsungHealthViewModel.context
                runCatching {
                    context.packageManager.getLaunchIntentForPackage("com.sec.android.app.shealth")
                        ?.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                        ?.let(context::startActivity)
                }
            } else {
                val viewModel = fragment.viewModel
                withState(viewModel, DisconnectHandler(viewModel, 1))
            }
            Unit
        }

        // Builds the Epoxy model list from the captured state. A connected state adds a model with
        // the sync count and loading flag; otherwise a not-connected model is added. Both get the
        // same four localized tips joined by newlines.
        11 -> (value as com.airbnb.epoxy.EpoxyController).let { models ->
            val state = target as GaochiConnectState
            if (state.isConnected) {
                models.add(
                    GaochiConnectedViewModel_().apply {
                        connectView()
                        customMinHeight(state.rvHeight)
                        setTitle(state.syncNumber)
                        setShowUnsyncedCapsule(state.type)
                        // Any syncNumber of 0 or more shows loading, and -1 or below hides it, so
                        // 0 gives true and -1 gives false.
                        if (state.syncNumber > -1) {
                            showLoading(true)
                        } else {
                            showLoading(false)
                        }
                        setTips(
                            LanguageManager.getLocalizedString(R.string.dataSync_syncFiveYears200m) +
                                "\n" +
                                LanguageManager.getLocalizedString(R.string.dataSync_corosOneAccount) +
                                "\n" +
                                LanguageManager.getLocalizedString(R.string.dataSync_corosCheckHistoryPermission) +
                                "\n" +
                                LanguageManager.getLocalizedString(R.string.dataSync_corosNonDeviceUnsupported)
                        )
                    }
                )
            } else {
                models.add(
                    GaochiNotConnectViewModel_().apply {
                        notConnectView()
                        customMinHeight(state.rvHeight)
                        setUnsyncedCapsule()
                        setTips(
                            LanguageManager.getLocalizedString(R.string.dataSync_syncFiveYears200m) +
                                "\n" +
                                LanguageManager.getLocalizedString(R.string.dataSync_corosOneAccount) +
                                "\n" +
                                LanguageManager.getLocalizedString(R.string.dataSync_corosCheckHistoryPermission) +
                                "\n" +
                                LanguageManager.getLocalizedString(R.string.dataSync_corosNonDeviceUnsupported)
                        )
                    }
                )
            }
        }

        // Only a reconnect request opens the auth page; events with reConnect false are ignored.
        12 -> (value as ReConnectEvent).let { event ->
            val fragment = target as GarminConnectFragment
            if (event.reConnect) {
                fragment.goToGarminAuthPage()
            }
        }

        // Finishes the data import with a null argument only when no auth failure warning is set;
        // when the warning is on, nothing happens here.
        13 -> (value as CommonConnectState).let { state ->
            CommonConnectViewModel.Companion
            val viewModel = target as CommonConnectViewModel
            if (!state.authFailureWarn) {
                viewModel.finishDataImport(null)
            }
            Unit
        }

        // Logs the throwable's message and the throwable itself under the view model's tag; a null
        // message is passed through as is.
        14 -> (value as Throwable).let { throwable ->
            val viewModel = target as GarminConnectViewModel
            AppLog.logError(viewModel.tag, throwable.message, throwable)
        }

        // The event only supplies an id to match. The item shown is the one already held by
        // JoinAccumulator.helper, not one taken from the event.
        15 -> (value as JalveNorSelectEvent).let { selection ->
            HomeFragment.Companion
            val fragment = target as HomeFragment
            // This only acts when the current helper exists and has the same jalveNorId as the
            // event. Otherwise the event is ignored.
            JoinAccumulator.helper?.let { current ->
                current.takeIf { it.jalveNorId == selection.jalveNorId }
            }?.let { selected ->
                fragment.jalveNorDelegate?.let { delegate ->
                    JoinAccumulator.helper = selected
                    delegate.showSelectedJalveNor(selected)
                }
                // This runs whenever the ids match, even when jalveNorDelegate is null.
                fragment.updateRouteIcon()
            }
            Unit
        }

        // Forwards only the state's calendar data to the delegate's updateVisibility.
        16 -> (value as SchoolCalendarState).let { state ->
            (target as SchoolLuckRaceDelegate).updateVisibility(state.calendarData)
        }

        // Handles layout payloads for this banner only, matched by bannerId against bizName;
        // payloads for other banners are logged at debug level and dropped. On a match it stores
        // tracking params and sets the content frame. It then applies visibility, resizes the
        // container, reports exposure and persists whether the frame is non-empty. The banner
        // callback is invoked last.
        17 -> (value as PayloadListeners.Payload).let { payload ->
            val banner = target as RunBannerPresenter
            if (payload.bannerId == banner.bizName) {
                banner.extraParams = payload.trackParams
                banner.excludedKeys = payload.keepVisibleControls
                val container = banner.container
                val density = container.resources.displayMetrics.density
                val x = payload.x
                val y = payload.y
                val width = payload.width
                val height = payload.height
                // A zero or negative width or height empties the frame, which later makes the
                // persisted visible flag false.
                if (width <= 0f || height <= 0f) {
                    container.frame.setEmpty()
                } else {
                    // Converts dp to px by multiplying by density and rounding. With density 2 and
                    // a payload of 10, 20, 100, 50, the frame becomes left 20, top 40, right 220,
                    // bottom 140.
                    val left = MathUtils.roundToInt(x * density)
                    val top = MathUtils.roundToInt(y * density)
                    container.frame.set(
                        left,
                        top,
                        left + MathUtils.roundToInt(width * density),
                        top + MathUtils.roundToInt(height * density)
                    )
                }
                AppLog.logInfo(
                    "RunBannerContainer",
                    "updateContentFrame dp=($x,$y,$width,$height) px=${container.frame}"
                )
                // Runs after the frame is updated, so it sees the new bounds.
                container.applyVisibility()
                val heightDensity = container.resources.displayMetrics.density
                // Clamps the pixel height between 0 and the display height. At density 3, a
                // containerHeight of 300 gives 900 px, capped at heightPixels if that is smaller,
                // and a negative height becomes 0.
                val h2 = MathUtils.roundToInt(payload.containerHeight * heightDensity).coerceIn(
                    0,
                    container.resources.displayMetrics.heightPixels
                )
                val lp = container.layoutParams
                // Layout params are reassigned only when the height changes, so a relayout is not
                // requested on every payload; a container with no params is left alone.
                if (lp != null && lp.height != h2) {
                    lp.height = h2
                    container.layoutParams = lp
                    AppLog.logInfo(
                        "RunBannerContainer",
                        "updateContainerHeight dp=${payload.containerHeight} px=$h2"
                    )
                }
                banner.reportExposure()
                AppLog.logInfo(
                    "RunBannerDelegate",
                    "onBannerStateUpdated trackParams=${banner.extraParams} keepVisibleControls=${banner.excludedKeys}"
                )
                val visible = !banner.container.frame.isEmpty
                // Persists whether the banner has a non-empty frame, under rn_banner_tab_map_key
                // in the home_config store.
                KeyValueStore.create("home_config").putBoolean("rn_banner_tab_map_key", visible)
                AppLog.logInfo("RunBannerDelegate", "saveRnBannerTabMapLocation $visible")
                banner.callback.invoke()
            } else {
                app.log.AppLog.logDebug("RunBannerDelegate", "ignore payload of other banner: " + payload.bannerId)
            }
            Unit
        }

        // The !! throws NullPointerException when the fragment's sheetRenderer is null. The list
        // is rendered with false as the second argument.
        18 -> {
            @Suppress("UNCHECKED_CAST")
            val collections = value as List<JalveNorItem>
            (target as LordeVioMainFragment).sheetRenderer!!.renderCollectionListRoute(
                collections,
                false
            )
            Unit
        }

        19 -> (value as Boolean).let { success ->
            (target as RunningNotePublishActivity).onPublishSuccess(success)
        }

        // Dims the header to 40% opacity when bottomSheetState is 3 and restores full opacity for
        // any other value.
        20 -> (value as CallaRenNewState).let { state ->
            val fragment = target as CallaRenNewFragment
            if (state.bottomSheetState == 3) {
                fragment.binding.headerView.alpha = 0.4f
            } else {
                fragment.binding.headerView.alpha = 1f
            }
        }

        // Opens the note publish screen with the checked emoji from the state and the title,
        // content and session id from the fragment's args. A scene transition shares the emoji
        // view under the name emoji_transition, and the remaining arguments are passed as given.
        21 -> (value as MemoryStampState).let { state ->
            val fragment = target as MemoryStampFragment
            RunNotePublishLauncher.openRunNotePublish(
                fragment.requireActivity(),
                state.checkedEmojiUnicode,
                state.checkedEmojiText,
                fragment.args.title,
                fragment.args.content,
                fragment.args.sessionId,
                null,
                ActivityOptions.makeSceneTransitionAnimation(
                    fragment.requireActivity(),
                    fragment.binding.emojiView,
                    "emoji_transition"
                ),
                3,
                null, null, null, null, null, null, null, null, 130624
            )
            Unit
        }

        22 -> {
            val zoomRatio = value as Float
            val fragment = target as RunCameraFragment
            AppLog.logDebug("RunCameraFragment", "📡 缩放变化回调: ${zoomRatio}x, 动画进行中: ${fragment.isZoomAnimating}")
            // While isZoomAnimating is true, zoom callbacks are logged and dropped, so they do not
            // fight the running zoom animation.
            if (!fragment.isZoomAnimating) {
                AppLog.logDebug("RunCameraFragment", "📡 程序缩放回调处理")
                val zoomControlView = fragment.zoomControls
                // The !! throws if zoomControls is null when a callback arrives outside an
                // animation.
                zoomControlView!!.setZoomLevel(zoomRatio)
            } else {
                AppLog.logDebug("RunCameraFragment", "🎬 动画变焦进行中，限制回调处理")
            }
        }

        // The clicked view is only cast. The hint is made INVISIBLE rather than GONE, so it keeps
        // its layout space.
        23 -> {
            value as View
            (target as RunGameQuitFragment).viewBinding.hintView.visibility = View.INVISIBLE
        }

        // Writes the four text fields only while the fragment is added and neither detached nor
        // removing, so a late state does not touch the view binding outside that window. Any
        // exception during the update is caught and logged with its message.
        24 -> (value as SpeedInsState).let { state ->
            val fragment = target as SpeedInstrumentationFragment
            if (fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                try {
                    fragment.viewBinding.tvDistance.text = state.distance
                    fragment.viewBinding.tvSpeed.text = state.realTimeSpeed
                    fragment.viewBinding.tvDuration.text = state.exerciseDuration
                    fragment.viewBinding.tvCalories.text = state.calories
                } catch (error: Exception) {
                    app.log.AppLog.logError("SpeedInstrumentationFragment", "invalidate failed: " + error.message)
                }
            } else {
                AppLog.logDebug(
                    "SpeedInstrumentationFragment",
                    "invalidate: Fragment not in safe state, skip update"
                )
            }
        }

        // Stores the config on the service and as the controller's snapshot. The snapshot is
        // applied right away only between start and stop; a controller not yet started, or already
        // stopped, just keeps it.
        25 -> (value as RunExecutionConfig).let { config ->
            val service = target as RunNotificationService
            service.wakeLockHandle = config
            // The !! throws if the service has no notification controller.
            service.notificationController!!.let { controller ->
                controller.snapshot = config
                if (controller.wasStarted && !controller.wasStopped) {
                    controller.applySnapshot()
                }
            }
        }

        // Calls onDisposed before onProgress with the given value, always in that order.
        26 -> {
            val progress = value as Int
            (target as RunSuccessfulTerminalHostHandler).apply {
                onDisposed.invoke()
                onProgress.invoke(progress)
            }
            Unit
        }

        // Reducer that returns a copy of the state carrying the captured response, with loading
        // cleared and no error message; the passed state is not modified here.
        27 -> (value as SchoolDailyRankingState).let { state ->
            state.copy(
                schoolDailyRankingUserResponse = target as SchoolDailyRankingUserResponse,
                isLoading = false,
                errorMessage = null
            )
        }

        // Reducer that returns a copy of the state with viewMode set to the captured
        // TrackViewType.
        28 -> (value as CallaRenState).let { state ->
            SchoolMapViewModel.Companion
            state.copy(viewMode = target as TrackViewType)
        }

        else -> (value as MemoryStampSlideState).let { state ->
            MemoryStampSlideViewModel.Companion
            // Default reducer for every other kind: copies the state with the captured emoji's
            // unicode and emoji string, and a null target sets both fields to null.
            state.copy(
                checkedEmojiUnicode = (target as EmojiSectionVo.EmojiVo?)?.unicode,
                checkedEmojiText = (target as EmojiSectionVo.EmojiVo?)?.toEmojiString()
            )
        }
    }
}
