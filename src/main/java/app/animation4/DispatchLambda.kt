/*
 * Bundles many unrelated one-argument callbacks into one Function1 and fixes the chosen branch for
 * the object's whole life. Each branch casts the captured object and the call-time input to the
 * types it expects. It then either returns a computed value or does UI, logging or network work
 * and returns Unit. The computed values are a distance, a padded string, a builder, a copied
 * state, a Boolean, an offset or an encoded pair. Several branches pass the work on to other
 * indexed helpers, such as StateReducer, StateCopyFunction, BranchFunction or MultiCaseLambda,
 * giving them the same target or state.
 */
package app.animation4

import account.AccountBindTracker
import account.EventChannelHolder
import account.bind.BindWechatJob
import account.bind.MultiStateReducer
import account.bind.StateReducer
import album.thumbnail.ConnectItemBuilder
import app.zalnoren.proto.EventType
import android.database.Cursor
import android.graphics.PointF
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.account.AgreementState
import app.callbacks.ViewClickDispatcher
import app.connect2.GaochiErrorLogger
import app.connect3.DisconnectRequest
import app.dispatch3.PermissionStatus
import app.drag.DragState
import app.event.EmojiCheckedEvent
import app.home.SchoolLuckRaceDelegate
import app.log.AppLog
import app.network6.NetworkStatsCollector
import app.resources.LanguageManager
import app.screenshot.ScreenshotUtil
import app.jalvenor.JalveNorItem
import app.lambdas.BranchFunction
import app.ui.dispatch.MultiCaseLambda
import app.bootstrap2.StartupTask
import com.airbnb.epoxy.EpoxyRecyclerView
import app.user.UserProfileUpdateRequest
import app.util.math.MathUtils
import chat.events.ConnectEvent
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction
import com.dorbevo.sigma.account.activity.AccountActivity
import com.dorbevo.sigma.account.databinding.LayoutLoginMethodPhoneBinding
import com.dorbevo.sigma.account.fragment.onboard.SelectGenderFragment
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment
import com.dorbevo.sigma.account.fragment.onboard.StepThreeFragment
import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.account.state.SelectGenderState
import com.dorbevo.sigma.chat.rn.multi_switcher.view.RNGarreLixView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.activity.LoginFreeDeepLinkActivity
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.GaochiConnectViewModel
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.home.DelayedMapInitTask
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.fragment.CollapseInstrumentationFragment
import com.dorbevo.sigma.run.fragment.ValleNoFragment
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment
import com.dorbevo.sigma.run.fragment.MemoryStampFragment
import com.dorbevo.sigma.run.fragment.RunCameraFragment
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.state.ColInsState
import com.dorbevo.sigma.run.state.MemoryStampState
import com.dorbevo.sigma.account.vo.GenderVo
import kotlinx.coroutines.launch
import onboarding.ProfileStep
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import wechat.WechatLogin
import java.net.URLEncoder
import com.airbnb.mvrx.withState

/**
 * Shared callback: [caseIndex] selects which callback runs, [target] is the object it was created for.
 */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val caseIndex: Int
) : Function1<Any?, Any?> {

    /**
     * Every branch casts without checking, so pairing a caseIndex with the wrong objects throws
     * ClassCastException. Any index outside 0 to 28, including a negative one, falls through to
     * the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (caseIndex) {
        0 -> {
            val from = target as PointF
            val to = input as PointF
            // Straight-line distance from target to input, as a Double: from (0,0) to (3,4) it is
            // 5.0.
            Math.hypot((to.x - from.x).toDouble(), (to.y - from.y).toDouble())
        }
        1 -> {
            // Negative indices are clamped to 0 and the result is zero-padded to three digits. So
            // 7 gives "007" and -2 gives "000", while 1234 stays "1234" because padStart never
            // truncates.
            val pieceIndex = input as Int
            (if (pieceIndex >= 0) pieceIndex else 0).toString().padStart(3, '0')
        }
        2 -> {
            val permissionState = target as PermissionStatus
            val trackBuilder = input as TrackEvent2.EventBuilder
            // Adds the permission type with the "permission_result" label to the caller's builder.
            // It returns that same builder so the caller can keep chaining.
            trackBuilder.put(permissionState.type, "permission_result")
            trackBuilder
        }
        3 -> {
            val activity = target as AccountActivity
            val loginResult = input as EventChannelHolder.LoginResult
            when (loginResult) {
                is EventChannelHolder.LoginResult.LoginSuccess -> {
                    val code = loginResult.code
                    AppLog.logDebug("AccountActivity", "Wechat auth success")
                    val viewModel = activity.viewModel
                    // The bind job runs in viewModelScope, so it keeps going after this callback
                    // returns and ends with the view model's scope.
                    viewModel.viewModelScope.launch { BindWechatJob(viewModel, code).run() }
                }
                is EventChannelHolder.LoginResult.LoginFailed -> {
                    val error = loginResult.errorCode
                    val message = loginResult.errorMessage
                    AppLog.logWarn("AccountActivity", "Wechat auth failed: code=$error, msg=$message")
                    AccountBindTracker.trackBindFailure(
                        AccountBindTracker.BindEventType.BIND,
                        AccountBindTracker.BindChannel.WECHAT,
                        error.name
                    )
                    // The failure is tracked before the dialog is shown, and both use the error
                    // code's name.
                    activity.showBindFailure(message, null, error.name)
                }
            }
            // The receiver is unregistered on both success and failure. Clearing the field
            // afterwards means a later result finds null and skips unregistering.
            val receiver = activity.broadcastReceiver
            if (receiver != null) {
                AppLog.logDebug("wx", "==>unRegister")
                WechatLogin.localBroadcastManager.unregisterReceiver(receiver)
            }
            activity.broadcastReceiver = null
            Unit
        }
        4 -> {
            val fragment = target as SelectGenderFragment
            // Skipping the gender step logs the skip click first, then moves to the next step with
            // no delay and finally clears the selected option. The input is not used.
            val tracker = TrackerFactory.getTracker()
            val trackBuilder = TrackEvent2.EventBuilder()
            trackBuilder.eventId = 86002
            trackBuilder.pageName = "onboarding_guide_gender"
            trackBuilder.eventName = "onboarding_gender_skip"
            trackBuilder.eventType = EventType.CLICK
            tracker.track(trackBuilder)
            fragment.naviToNextStep(0L)
            fragment.onboardingViewModel.updateSelectedOption(null)
            Unit
        }
        5 -> {
            val fragment = target as StepFourFragment
            val state = input as OnboardingState
            val viewModel = fragment.viewModel
            // A missing birth year is sent as null rather than as a string.
            val request = UserProfileUpdateRequest(
                gender = state.genderVo?.type,
                nickname = state.nickName,
                runningStage = "1",
                birthYear = state.birthYear?.toString()
            )
            // The onboarding call's result goes to the view model through StateReducer(0), with no
            // error handler given to wrapFlow.
            viewModel.collect(
                NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(viewModel.repository.onboardingApi.startOnboarding(request)), null),
                StateReducer(0)
            )
            Unit
        }
        6 -> {
            val fragment = target as StepThreeFragment
            val state = input as OnboardingState
            // Exactly one step view is shown for each profile step. The age and result steps are
            // both called with false.
            when (state.profileStep) {
                ProfileStep.GENDER -> fragment.showGenderStep()
                ProfileStep.AGE -> fragment.showAgeStep(false)
                ProfileStep.RESULT -> fragment.showResultStep(false)
            }
            Unit
        }
        7 -> {
            val binding = target as LayoutLoginMethodPhoneBinding
            val agreementState = input as AgreementState?
            binding.tvSendCode.isEnabled = agreementState != null && agreementState.agreed
            Unit
        }
        8 -> {
            val targetGender = target as GenderVo
            val state = input as SelectGenderState
            // Only entries equal to the target are marked selected at full opacity, and every
            // other entry is dimmed to 0.5. The result is a new state, and the input state is left
            // as it was.
            state.copy(genderList = state.genderList.map { item ->
                val alpha = if (item != targetGender) 0.5f else 1.0f
                item.copy(isSelected = item == targetGender, alpha = alpha)
            })
        }
        9 -> {
            val cursor = target as Cursor
            val throwable = input as Throwable
            // The cursor is closed only if it is still open, and the error is then logged and not
            // rethrown, so the caller gets Unit.
            if (!cursor.isClosed) {
                cursor.close()
            }
            AppLog.logError("DispatchLambda", throwable)
            Unit
        }
        10 -> {
            val view = target as RNGarreLixView
            val level = input as Int
            // When no level listener is set, the level is dropped.
            view.onLevelChanged?.invoke(level)
            Unit
        }
        11 -> {
            val layout = target as FrameLayout
            // Only schedules a new layout pass; the input is ignored.
            layout.requestLayout()
            Unit
        }
        12 -> {
            val registry = target as Map<Any?, Any?>
            val uiThemeType = input as Int
            // Returns whether the integer theme type is a key of the target map.
            registry.containsKey(uiThemeType)
        }
        13 -> {
            val dragState = target as DragState
            val density = input as Density
            // X is always 100dp in pixels, and Y sits 40dp above containerHeight, each rounded by
            // MathUtils.round. At density 2 with containerHeight 1000, the offset is (200, 920).
            IntOffset(
                MathUtils.round(with(density) { 100.dp.toPx() }),
                MathUtils.round(dragState.containerHeight - with(density) { 40.dp.toPx() })
            )
        }
        14 -> {
            val activity = target as LoginFreeDeepLinkActivity
            // Closes the activity and ignores the input.
            activity.finish()
            Unit
        }
        15 -> {
            val fragment = target as CommonHealthConnectFragment
            val state = input as CommonConnectState
            // One dispatcher, index 3, is shared by the bottom button, the disconnect text and the
            // list items built below.
            val clickDispatcher = ViewClickDispatcher(3, state, fragment)
            val connected = state.isConnected
            val customText = state.buttonText
            val button = fragment.binding.btnBottomAction
            // The text is chosen in this order: the connected label first, then the custom text if
            // it is not blank, then the default link text.
            val buttonText = if (connected) {
                LanguageManager.getLocalizedString(R.string.post_backViewData)
            } else if (customText != null) {
                (if (!customText.isBlank()) customText else null)
                    ?: LanguageManager.getLocalizedString(R.string.dataSync_goLink)
            } else {
                LanguageManager.getLocalizedString(R.string.dataSync_goLink)
            }
            button.text = buttonText
            // Connected uses the larger style: 60dp high, 18sp text, 10dp corners and a visible
            // disconnect link. Otherwise the button is 48dp high with 16sp text and 12dp corners,
            // and the link is gone. The dp values are converted with the system display metrics.
            val layoutParams = button.layoutParams
            layoutParams.height = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, (if (connected) 60 else 48).toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
            // The params are set back on the button so the new height takes effect.
            button.layoutParams = layoutParams
            button.textSize = if (connected) 18.0f else 16.0f
            button.cornerRadius = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, (if (!connected) 12 else 10).toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
            fragment.binding.tvBottomDisconnect.visibility = if (!connected) View.GONE else View.VISIBLE
            // On both views, a tap within 500 ms of the previous one is ignored.
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(button, 500L, clickDispatcher)
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(fragment.binding.tvBottomDisconnect, 500L, clickDispatcher)
            // The list models are rebuilt from this state every time the callback runs.
            fragment.binding.rcvView.withModels(ConnectItemBuilder(2, state, fragment, clickDispatcher))
            Unit
        }
        16 -> {
            val fragment = target as GarminConnectFragment
            val event = input as ConnectEvent
            // On connect, the state is updated through StateCopyFunction(18) and read back through
            // IndexedCallback. Any open dialog is then dismissed, and the fragment and event go to
            // another callback with the current state. When not connected, the dialog is dismissed
            // and the countdown is cancelled with the event's message.
            if (event.connect) {
                val viewModel = fragment.viewModel
                viewModel.dispatch(StateCopyFunction(18))
                withState(viewModel, IndexedCallback(viewModel, 18))
                fragment.commonDialog?.dismissAllowingStateLoss()
                withState(fragment.viewModel, dispatch.DispatchLambda(7, fragment, event))
            } else {
                fragment.commonDialog?.dismissAllowingStateLoss()
                fragment.viewModel.cancelCountdown(event.msg)
            }
            Unit
        }
        17 -> {
            val viewModel = target as GaochiConnectViewModel
            val state = input as GaochiConnectState
            // The disconnect names the app type held in the current state; -1 (not set) is sent
            // as is.
            val request = DisconnectRequest(state.type)
            // Errors from the disconnect call go to GaochiErrorLogger, and the result goes to
            // MultiStateReducer(7).
            viewModel.collect(
                NetworkStatsCollector.wrapFlow(
                    ScreenshotUtil.toFlow(viewModel.repository.connectAuthApi.disconnect(request)),
                    GaochiErrorLogger(viewModel, 1)
                ),
                MultiStateReducer(7)
            )
            Unit
        }
        18 -> {
            val viewModel = target as GarminConnectViewModel
            val state = input as GarminConnectState
            val request = DisconnectRequest(state.type)
            // Same disconnect call as the previous case, but wrapFlow gets no error handler and
            // the result goes to StateReducer(3).
            viewModel.collect(
                NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(viewModel.repository.connectAuthApi.disconnect(request)), null),
                StateReducer(3)
            )
            Unit
        }
        19 -> {
            val activity = target as HomeActivity
            AppLog.logDebug(
                activity.logTag,
                "\u6536\u5230\u8dd1\u6b65\u7ed3\u675f\u4e8b\u4ef6\uff0c\u5ef6\u8fdf 2s \u5237\u65b0\u56fd\u5bb6\u56f4\u680f\u6570\u636e"
            )
            // The delayed map setup runs in the activity's lifecycle scope, so it is cancelled if
            // the activity is destroyed first. The input is ignored.
            activity.lifecycleScope.launch { DelayedMapInitTask(activity).run() }
            Unit
        }
        20 -> {
            val delegate = target as SchoolLuckRaceDelegate
            val state = input as SchoolCalendarState
            // Visibility depends only on the state's calendar data.
            delegate.updateVisibility(state.calendarData)
            Unit
        }
        21 -> {
            val fragment = target as LordeVioMainFragment
            val collection = input as JalveNorItem
            val renderer = fragment.sheetRenderer
            AppLog.logDebug(
                "LordeVioLineRenderer",
                "renderCollectionDetailRoute: \u6e32\u67d3\u5408\u96c6\u8be6\u60c5\u8def\u7ebf animate=false"
            )
            // Draws only this collection's route, with animation off.
            renderer.drawSingleHighlightRoute(collection, false)
            Unit
        }
        22 -> {
            // The target is unused, and the input must be a Pair whose second element is a String.
            // The value is form-encoded and every "+" is turned into "%20", so ("q", "a b") gives
            // "q=a%20b". A literal plus has already become %2B, and the key is inserted as is.
            val pair = input as Pair<*, *>
            val key = pair.first
            val value = pair.second as String
            val encoded = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
            "$key=$encoded"
        }
        23 -> {
            val activity = target as StartRunActivity
            activity.finish()
            Unit
        }
        24 -> {
            val fragment = target as CollapseInstrumentationFragment
            val state = input as ColInsState
            // The view binding is touched only while the fragment is added, not detached and not
            // being removed. Otherwise the update is skipped with a debug log.
            if (fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                try {
                    fragment.updateLocationButton(state.visible)
                    // When hidden, INVISIBLE keeps the container's space in the layout, and the
                    // text fields keep their previous values.
                    if (state.visible) {
                        fragment.viewBinding.instrumentContainer.visibility = View.VISIBLE
                        fragment.viewBinding.tvRealtimeSpeed.text = state.realTimeSpeed
                        fragment.viewBinding.tvExerciseDuration.text = state.exerciseDuration
                        fragment.viewBinding.tvCaloriesCost.text = state.calories
                        fragment.viewBinding.tvDistance.text = state.distance
                    } else {
                        fragment.viewBinding.instrumentContainer.visibility = View.INVISIBLE
                    }
                } catch (e: Exception) {
                    // Any exception during the update is logged with its message and not rethrown.
                    app.log.AppLog.logError("CollapseInstrumentationFragment", "invalidate failed: " + e.message)
                }
            } else {
                AppLog.logDebug("CollapseInstrumentationFragment", "invalidate: Fragment not in safe state, skip update")
            }
            Unit
        }
        25 -> {
            val fragment = target as ValleNoFragment
            val emojiEvent = input as EmojiCheckedEvent
            AppLog.logInfo("ValleNoFragment", "ValleNoFragment takeSnapshot")
            // Passes the fragment and emoji event, together with the view model's current state,
            // to BranchFunction(10).
            withState(fragment.viewModel, BranchFunction(10, fragment, emojiEvent))
            Unit
        }
        26 -> {
            val fragment = target as MapRunGameFragment
            val schoolCount = input as Int
            // the bottom sheet's new state goes into the school map's state
            fragment.schoolMapViewModel.sendAction { copy(bottomSheetState = schoolCount) }
            Unit
        }
        27 -> {
            val fragment = target as MarathonCameraFragment
            val zoomLevel = input as Float
            AppLog.logDebug("MarathonCameraFragment", "\u624b\u52bf\u7f29\u653e: " + zoomLevel + "x")
            AppLog.logDebug("MarathonCameraFragment", "\u624b\u52bf\u7f29\u653e\u53d8\u5316: " + zoomLevel + "x")
            // A zoom of 2.0 or more picks index 1, and anything lower picks 0. NaN also gives 1,
            // because NaN < 2 is false.
            val buttonIndex = if (!(zoomLevel < 2.0f)) 1 else 0
            try {
                AppLog.logDebug("MarathonCameraFragment", "\u624b\u52bf\u7f29\u653e\u9009\u4e2d\u6309\u94ae: " + buttonIndex)
                // A StartupTask(1) is posted to run 500 ms later if the fragment has a view right
                // now; with no view, nothing is posted.
                fragment.view?.postDelayed(StartupTask(1), 500L)
            } catch (e: Exception) {
                AppLog.logError("MarathonCameraFragment", "\u624b\u52bf\u7f29\u653e\u5904\u7406\u5931\u8d25", e)
            }
            Unit
        }
        28 -> {
            val fragment = target as MemoryStampFragment
            val state = input as MemoryStampState
            fragment.binding.titleText.text = state.checkedEmojiText
            (fragment.binding.rcvEmoji as EpoxyRecyclerView).withModels { MultiCaseLambda(9, state, fragment).invoke(this) }
            Unit
        }
        else -> {
            // Reached for index 29 and every other value not matched above, so this cast fails if
            // the target is not a RunCameraFragment.
            val fragment = target as RunCameraFragment
            val isSelfie = input as Boolean
            AppLog.logDebug("RunCameraFragment", "Camera switched to: " + (if (isSelfie) "front" else "back"))
            // Zoom buttons are shown for the back camera and hidden for the front one.
            fragment.zoomControls.setZoomButtonsVisibility(!isSelfie)
            AppLog.logDebug(
                "RunCameraFragment",
                "\u53d8\u7126\u6309\u94ae\u53ef\u89c1\u6027: " + (if (!isSelfie) "\u663e\u793a" else "\u9690\u85cf")
            )
            // An ActionRunnable(fragment, 24) runs 800 ms later, and only if the fragment has a
            // view when this line runs.
            fragment.view?.postDelayed(androidx.activity.ActionRunnable(fragment, 24), 800L)
            Unit
        }
    }
}
