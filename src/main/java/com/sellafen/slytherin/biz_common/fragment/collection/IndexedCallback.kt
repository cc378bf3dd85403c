/*
 * Routes one callback object to many unrelated behaviours. The constructor fixes a receiver and an
 * integer index, and each invoke casts the receiver and its single argument to the types that
 * index expects, then runs that branch. Branches change views and fragments, start view-model
 * requests, send tracking or React Native events, or return a new state copy for a reducer.
 * Branches run only for their side effects return Unit. An index outside 0 to 28 falls to the last
 * branch, and a receiver or argument of the wrong type throws at the cast.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import app.zalnoren.proto.EventType
import app.log.AppLog

import android.graphics.Color
import android.util.TypedValue
import android.content.res.Resources

import android.animation.ObjectAnimator
import android.text.Spanned
import android.view.View
import android.view.ViewGroup

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.unit.IntOffset
import androidx.core.view.drawToBitmap
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope

import com.sellafen.slytherin.biz_common.R
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment
import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.account.state.SelectAgeState
import com.dorbevo.sigma.album.preview.view.BottomViewWrapper
import com.dorbevo.sigma.album.preview.view.MaterialPreviewBottomView
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder
import com.dorbevo.sigma.chat.binder.ChatEvent
import com.dorbevo.sigma.chat.rn.training_daily_picker.view.RNTrainingDailyPickerView
import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView
import com.dorbevo.sigma.connect.R as ConnectR
import com.dorbevo.sigma.connect.fragment.ConnectAppFragment
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.fragment.GuideFragment
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.ConnectAppViewModel
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.connect.viewmodel.GaochiConnectViewModel
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.run.fragment.RunCameraFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import map.location.SnapShotInsets
import app.bootstrap2.StartupTask
import app.tab.Tab
import logging.Logger
import map.location.ZIndex
import map.model.XYLatLng
import map.model.XYMarkerOptions
import monthly.ReportFilter
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import app.jalvenor.JalveNorItem
import app.dispatch3.PermissionGuideState
import kotlin.math.roundToInt
import onboarding.ProfileDraft
import app.dispatch4.PopupScene
import app.dispatch4.PopupScheduler
import app.download5.PermissionResult
import events.PreviewState
import app.drarario.LordeVioSheetCoordinator
import app.jalvenor.PageMode
import app.recovery2.EndCoordinator
import app.run2.RunEndRequestSnapshot
import app.resources.LanguageManager
import app.connect3.SyncStatusRequest
import numeric.StringUtils
import app.tracking.TrackEvent
import app.tracking.Trackers
import app.event.EmojiCheckedEvent

/**
 * One callback class shared by many call sites: [index] selects the behaviour,
 * [receiver] is the object that behaviour acts on.
 */
class IndexedCallback(@JvmField val receiver: Any?, @JvmField val index: Int) : (Any?) -> Any? {

    /**
     * The caller must know which index it built, because the result type depends on the branch: a
     * String, a Boolean, a state copy, a builder, an IntOffset, a route list or null, or Unit.
     * Casts to generic types are not checked at runtime, so a wrong element type only fails later,
     * where an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (index) {
            0 -> {
                val view = receiver as IronBoxView
                val count = value as Int
                // Returns the text shown. A count of 3 shows the unit label and the gradient "3"
                // and returns "3". A count of 0 or below returns "" and leaves the count view's
                // text as it is; only its gradient shader is removed.
                var text = ""
                if (count > 0) {
                    view.unitText.visibility = View.VISIBLE
                    IronBoxView.setGradientText(view.unitText, LanguageManager.getLocalizedString(R.string.common_pcs))
                    text = count.toString()
                    IronBoxView.setGradientText(view.countText, text)
                } else {
                    // INVISIBLE rather than GONE keeps the unit label's space in the layout, so
                    // the count does not shift when the label comes back.
                    view.unitText.visibility = View.INVISIBLE
                    view.countText.paint.shader = null
                }
                text
            }

            1 -> {
                val fragment = receiver as PieceCollectionFragment
                val isOpen = value as Boolean
                fragment.handleView.setImageResource(
                    if (isOpen) R.drawable.arrow_down_double_b else R.drawable.arrow_up_double_b
                )
                // When the panel opens, the live scene stops and a still snapshot takes its place.
                // When it closes, the snapshot is dropped and the scene runs again.
                if (isOpen) {
                    fragment.pauseSceneSimulation()
                    fragment.simulation?.running = false
                    // Earlier bitmaps are released before new ones are assigned, so repeated opens
                    // do not keep old snapshots alive.
                    fragment.recycleBitmaps()
                    try {
                        // Alpha is forced to 1 so the snapshot is not captured faded. The inner
                        // finally restores the saved alpha even if drawToBitmap throws.
                        val alpha = fragment.sceneContainer.alpha
                        fragment.sceneContainer.alpha = 1.0f
                        try {
                            fragment.cachedBitmap = fragment.sceneContainer.drawToBitmap()
                        } finally {
                            fragment.sceneContainer.alpha = alpha
                        }
                        fragment.counterBitmap = fragment.captureCounterCardBitmap()
                    } catch (e: Exception) {
                        AppLog.logError("PieceCollectionFragment", "cacheSceneSnapshot failed: " + e.message)
                    }
                } else {
                    // On close the snapshots are released before the simulation restarts, so stale
                    // frames are not kept while the scene runs.
                    fragment.recycleBitmaps()
                    fragment.simulation?.start()
                    fragment.resumeSceneSimulation()
                }
                Unit
            }

            2 -> {
                val result = receiver as PermissionResult
                val builder = value as TrackEvent
                // Adds the permission result's type to the tracking builder under the key
                // permission_result. The same builder is returned so the caller can keep chaining.
                builder.putInt(result.type, "permission_result")
                builder
            }

            3 -> {
                val fragment = receiver as SelectAgeFragment
                val state = value as SelectAgeState
                // The border colour is applied on every state; only the text is guarded by the
                // comparison below.
                fragment.viewBinding.edtYear.setBorderColor(state.edtYearBorderColor)
                val input = fragment.viewBinding.edtYear
                val newText: CharSequence? = state.birthYear?.toString()
                val current = input.text
                // Only rewrite the input when its content actually differs.
                val changed = when {
                    // The checks run in order: the same reference means unchanged, one null side
                    // means changed, and a length mismatch means changed. Spanned text falls back
                    // to equals. Plain text is compared char by char. For example, birthYear 1990
                    // against the current "1990" has equal length and equal chars, so nothing is
                    // rewritten and the user's cursor stays where it was.
                    newText === current -> false
                    newText == null || current == null -> true
                    newText.length != current.length -> true
                    newText is Spanned -> newText != current
                    else -> (0 until newText.length).any { newText[it] != current[it] }
                }
                if (changed) {
                    // After a rewrite the cursor goes to the end of the new text. A null text puts
                    // it at 0. The Boolean result tells the caller whether a rewrite happened.
                    input.setText(newText)
                    input.setSelection(newText?.length ?: 0)
                }
                changed
            }

            4 -> {
                (receiver as kotlin.jvm.internal.Ref.ObjectRef<Throwable?>).element = value as Throwable?
                Unit
            }

            5 -> {
                val draft = receiver as ProfileDraft?
                val state = value as OnboardingState
                // A new ProfileDraft is built from the same seven fields, so the returned state
                // does not hold the caller's draft instance. A null draft clears the profile in
                // the new state.
                val copied = if (draft != null) {
                    ProfileDraft(
                        draft.id,
                        draft.gender,
                        draft.nickname,
                        draft.avatar,
                        draft.agreed,
                        draft.height,
                        draft.age
                    )
                } else {
                    null
                }
                state.copy(profile = copied)
            }

            6 -> {
                val view = receiver as MaterialPreviewBottomView
                val state = value as PreviewState
                // If the content view is null, the branch returns Unit from invoke before any
                // animation starts.
                val wrapper = BottomViewWrapper(view.contentView ?: return Unit)
                // Collapsed animates the height from 136 dp to 56 dp; expanded animates it from 56
                // dp to 136 dp. Both values are converted to pixels and animated over 300 ms
                // through the wrapper's trueHeight property.
                var from = 136.0f
                var to = 56.0f
                if (!state.isCollapsed) {
                    to = 136.0f
                    from = 56.0f
                }
                ObjectAnimator.ofInt(
                    wrapper,
                    "trueHeight",
                    com.lorvodex.utils.core.DensityUtils.dpToPx(from.toInt()),
                    com.lorvodex.utils.core.DensityUtils.dpToPx(to.toInt())
                ).setDuration(300L).start()
                Unit
            }

            7 -> {
                val holder = receiver as AiMessageItemBinder.ViewHolder
                val keyword = value as String
                // Logs the keyword, then forwards it as a KeywordClick event to the holder's
                // action callback.
                Logger.i("Sig-Binder-Base", "highlightKeyword clicked: $keyword")
                holder.onAction.invoke(ChatEvent.KeywordClick(keyword))
                Unit
            }

            8 -> {
                val view = receiver as RNTrainingDailyPickerView
                val dates = value as List<*>
                // The event is only sent when the view sits in a ThemedReactContext and a
                // dispatcher exists for its tag. Otherwise the picked dates are dropped silently.
                val context = view.context as? ThemedReactContext
                if (context != null) {
                    UIManagerHelper.getEventDispatcherForReactTag(context, view.id)
                        ?.dispatchEvent(DailyPickerEvent(context.surfaceId, view.id, dates))
                }
                Unit
            }

            9 -> {
                val view = receiver as RNTrainingDayListView
                val locked = value as Boolean
                // Forwards the lock flag to the optional callback; nothing happens if none is set.
                view.onDropLocked?.invoke(locked)
                Unit
            }

            10 -> {
                val animatable = receiver as Animatable<*, *>
                // Rounds the animated value to whole pixels on the x axis only. A value of 12.6
                // gives IntOffset(13, 0).
                IntOffset((animatable.value as Number).toFloat().roundToInt(), 0)
            }

            11 -> {
                (receiver as () -> Any?).invoke()
                Unit
            }

            12 -> {
                val fragment = receiver as ConnectAppFragment
                val viewModel: ConnectAppViewModel = fragment.viewModel
                // The argument is ignored; the branch only asks the fragment's view model to load
                // the connected app list.
                viewModel.gotoGetConnectedAppList()
                Unit
            }

            13 -> {
                val fragment = receiver as GaoChiConnectFragment
                val state = value as GaochiConnectState
                // A single listener serves both the main button and the disconnect link.
                val listener = CollectionClickListener(4, state, fragment)
                // A bound state gets a 60 dp button with 18 sp text and 10 dp corners, and shows
                // the disconnect link. An unbound state gets 48 dp, 16 sp and 12 dp corners, and
                // the link is GONE.
                val bound = state.isConnected
                val button = fragment.viewBinding.btnBottomAction
                button.text = LanguageManager.getLocalizedString(
                    if (bound) ConnectR.string.post_backViewData else ConnectR.string.dataSync_goLink
                )
                button.updateLayoutParams<ViewGroup.LayoutParams> {
                    // The dp values use the system display metrics, and toInt truncates. At
                    // density 3.0, 60 dp becomes 180 px.
                    height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (if (bound) 60 else 48).toFloat(), Resources.getSystem().displayMetrics).toInt()
                }
                button.textSize = if (bound) 18.0f else 16.0f
                button.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (if (bound) 10 else 12).toFloat(), Resources.getSystem().displayMetrics).toInt()
                fragment.viewBinding.tvBottomDisconnect.visibility = if (bound) View.VISIBLE else View.GONE
                // Both views get global debouncing with a 500 ms window, so quick repeat taps on
                // either one do not fire the listener twice.
                com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(button, 500L, listener)
                com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(fragment.viewBinding.tvBottomDisconnect, 500L, listener)
                // The list models are rebuilt from the same state, so the list and the bottom
                // button always reflect one snapshot.
                fragment.viewBinding.rcvView.withModels { app.animation4.SwitchCallback(state, 11)(this) }
                Unit
            }

            14 -> {
                val fragment = receiver as GarminConnectFragment
                val state = value as GarminConnectState
                val listener = app.callbacks.ViewClickDispatcher(4, fragment, state)
                val bound = state.isConnected
                val customText = state.buttonText
                val button = fragment.binding.btnBottomAction
                // Text precedence: bound shows the back-to-data string. Otherwise a non-blank
                // custom text wins. Otherwise the go-link string is used. For example, an unbound
                // state with buttonText "  " is blank, so the go-link string is shown.
                button.text = when {
                    bound -> LanguageManager.getLocalizedString(ConnectR.string.post_backViewData)
                    customText != null && !StringUtils.isBlank(customText) -> customText
                    else -> LanguageManager.getLocalizedString(ConnectR.string.dataSync_goLink)
                }
                // Sizes, debouncing and list rebuild follow the same rules as index 13, but for
                // the Garmin fragment and state.
                button.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (if (bound) 60 else 48).toFloat(), Resources.getSystem().displayMetrics).toInt()
                }
                button.textSize = if (bound) 18.0f else 16.0f
                button.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (if (bound) 10 else 12).toFloat(), Resources.getSystem().displayMetrics).toInt()
                fragment.binding.tvBottomDisconnect.visibility = if (bound) View.VISIBLE else View.GONE
                com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(button, 500L, listener)
                com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(fragment.binding.tvBottomDisconnect, 500L, listener)
                fragment.binding.rcvView.withModels(album.thumbnail.ConnectItemBuilder(3, state, listener, fragment))
                Unit
            }

            15 -> {
                val fragment = receiver as GuideFragment
                // Rebuilds the equipment list models for the guide fragment; the argument is
                // ignored.
                fragment.viewBinding.rcvEquip.withModels { app.download5.SwitchCallback(fragment, 11).invoke(this) }
                Unit
            }

            16 -> {
                val model = receiver as DataImportViewModel
                // The view model's own request: the app status lands in allAppsAsync.
                model.getAllAppsAsync()
                Unit
            }

            17 -> {
                val model = receiver as GaochiConnectViewModel
                val state = value as GaochiConnectState
                // The sync status request names only this state's app type.
                val request = SyncStatusRequest(false, listOf(state.type))
                // The API already returns a Flow; the result lands in syncStatusAsync, which the
                // fragment observes.
                model.collect(model.repository.connectAuthApi.requestSyncStatus(request)) { copy(syncStatusAsync = it) }
                Unit
            }

            18 -> {
                // Same request as index 17, built from the Garmin state's type.
                val model = receiver as GarminConnectViewModel
                val state = value as GarminConnectState
                val request = SyncStatusRequest(false, listOf(state.type))
                // The API already returns a Flow; the result lands in syncStatusAsync, which the
                // fragment observes.
                model.collect(model.repository.connectAuthApi.requestSyncStatus(request)) { copy(syncStatusAsync = it) }
                Unit
            }

            19 -> {
                val activity = receiver as HomeActivity
                val tab = value as Tab?
                // The tab bar's pick shows that tab's fragment (the switcher ignores the tab it already shows).
                if (tab != null) activity.tabFragmentSwitcher.showTab(tab)
                if (tab != null) activity.adjustBottomMargin(tab)
                // lastPageType only ever holds PROFILE or null, so popup scheduling only hears
                // about entering and leaving the Profile tab.
                val previous = activity.lastPageType
                val next = when (tab) {
                    Tab.Profile -> PopupScene.PROFILE
                    else -> null
                }
                // Moving from Profile to any other tab calls onPageExit(PROFILE) and clears the
                // field. Picking Profile again while it is already shown does nothing. A null tab
                // still exits Profile if Profile was the last page.
                if (previous != next) {
                    if (previous != null) {
                        activity.lastPageType = null
                        PopupScheduler.onPageExit(previous)
                    }
                    if (next != null) {
                        activity.lastPageType = next
                        PopupScheduler.onPageEnter(next)
                    }
                }
                Unit
            }

            20 -> {
                val filter = receiver as ReportFilter
                (value as MonthlyReportState).copy(reports = emptyList(), filter = filter)
            }

            21 -> {
                val fragment = receiver as LordeVioMainFragment
                val state = value as LordeVioState
                val currentRouteId = fragment.sheetController.currentJalveNorId
                // Returns null when the segments are missing, empty, or do not contain the current
                // route. For example, current id "a" with routes [b, c] gives null. Otherwise it
                // returns the route list.
                val routes = state.jalveNorSegments() ?: return null
                // Only rebind when the current route is part of the loaded list.
                if (routes.isEmpty() || routes.none { it.jalveNorId == currentRouteId }) {
                    return null
                }
                routes
            }

            22 -> {
                val navigator = receiver as LordeVioSheetCoordinator
                val route = value as JalveNorItem
                // A null route id is tracked as an empty string rather than skipping the event.
                val routeId = route.jalveNorId ?: ""
                val tracker = Trackers.get()
                val builder = TrackEvent.Builder()
                builder.eventId = 114738
                builder.pageName = "sigma_route_detail"
                builder.eventName = "sigma_route_detail_sigma_route_detail_collection_item_click"
                builder.put("route_id", routeId)
                builder.eventType = EventType.CLICK
                // The click is tracked before navigation starts, so it is recorded even if opening
                // the detail fails.
                tracker.track(builder)
                navigator.openDetail(route, PageMode.COLLECTION_DETAIL)
                Unit
            }

            23 -> {
                val routeBooks = receiver as Async<List<JalveNorItem>>
                (value as LordeVioState).copy(routeCardList = routeBooks)
            }

            24 -> {
                val error = receiver as IllegalStateException
                (value as LordeVioState).copy(collectionRouteDetail = Fail(error, null))
            }

            25 -> {
                val activity = receiver as StartRunActivity
                when (val result = value as PermissionGuideState) {
                    is PermissionGuideState.DismissedState -> {
                        // The notification is only refreshed after the guide was dismissed and a
                        // run has started. Any other guide state only logs a warning.
                        if (activity.startRunViewModel.runState.value.hasStartRun) {
                            activity.startRunViewModel.updateRunningNotification()
                        }
                        Unit
                    }

                    else -> {
                        Logger.w(
                            "StartRunActivity",
                            "\u901a\u77e5\u6743\u9650\u672a\u6388\u4e88(" + result +
                                    ")\uff0c\u4e0d\u5c55\u793a\u8fd0\u52a8\u901a\u77e5"
                        )
                        Unit
                    }
                }
            }

            26 -> {
                val fragment = receiver as HistoryTrailFragment
                val marker = value as EmojiCheckedEvent
                Logger.i("HistoryTrailFragment", "HistoryTrailFragment-takeSnapshot")
                val latitude = fragment.latitude
                val longitude = fragment.longitude
                // The marker label is styled first, and then the marker view is handed to the map
                // as the marker's icon.
                fragment.markerLabel.text = marker.unicode
                fragment.markerLabel.setTextColor(Color.BLACK)
                fragment.markerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23.0f)
                val mapView = fragment.mapView.getXYMapView()
                val spec = XYMarkerOptions()
                spec.position = XYLatLng(latitude, longitude)
                spec.iconView = fragment.markerView
                // An anchor of 0.5 on both axes centres the icon on the recorded coordinate.
                spec.anchorU = 0.5f
                spec.anchorV = 0.5f
                spec.setZIndex(ZIndex.ZIndexNormal)
                mapView.addMarker(spec)
                // The snapshot is taken 50 ms after the marker is added, giving the map a moment
                // to draw it first. Because the coroutine runs in the fragment's lifecycleScope,
                // it is cancelled if that lifecycle ends first.
                fragment.lifecycleScope.launch {
                    delay(50)
                    fragment.mapView.mapCommonManager.takeSnapShot(SnapShotInsets(0, 0), 0, "")
                }
                Unit
            }

            27 -> {
                val snapshot = receiver as RunEndRequestSnapshot?
                // Any throwable passed in is reported as a failure of this end request.
                EndCoordinator.instance.onRequestFailed(snapshot, value as Throwable)
                Unit
            }

            28 -> {
                // Only logs the zoom value; the receiver is not used by this branch.
                val zoom = value as Float
                Logger.d(
                    "MarathonCameraFragment",
                    "\ud83d\udce1 \u7f29\u653e\u53d8\u5316\u56de\u8c03: " + zoom +
                            "x, \u52a8\u753b\u8fdb\u884c\u4e2d: false"
                )
                Logger.d("MarathonCameraFragment", "\ud83d\udce1 \u7a0b\u5e8f\u7f29\u653e\u56de\u8c03\u5904\u7406")
                Unit
            }

            else -> {
                val fragment = receiver as RunCameraFragment
                val zoom = value as Float
                Logger.d("RunCameraFragment", "\u624b\u52bf\u7f29\u653e: " + zoom + "x")
                Logger.d("RunCameraFragment", "\u624b\u52bf\u7f29\u653e\u53d8\u5316: " + zoom + "x")
                // A running zoom animation is marked as stopped before the display updates, so the
                // gesture's zoom takes over.
                if (fragment.isZoomAnimating) {
                    Logger.d(
                        "RunCameraFragment",
                        "\u53d6\u6d88\u53d8\u7126\u52a8\u753b\uff0c\u5207\u6362\u5230\u624b\u52bf\u7f29\u653e"
                    )
                    fragment.isZoomAnimating = false
                }
                try {
                    fragment.zoomControls.updateZoomDisplay(zoom)
                    // Zoom below 2.0 selects button 0, and 2.0 or more selects button 1. For
                    // example, 1.5 gives 0 and 2.0 gives 1.
                    val zoomIndex = if (zoom < 2.0f) 0 else 1
                    Logger.d("RunCameraFragment", "\u624b\u52bf\u7f29\u653e\u9009\u4e2d\u6309\u94ae: " + zoomIndex)
                    // The silent setter is only called when the index actually changes.
                    if (zoomIndex != fragment.zoomControls.currentZoomIndex) {
                        fragment.zoomControls.setZoomIndexSilently(zoomIndex)
                        Logger.d(
                            "RunCameraFragment",
                            "\u6309\u94ae\u72b6\u6001\u66f4\u65b0: " + fragment.zoomControls.currentZoomIndex +
                                    " -> " + zoomIndex
                        )
                    }
                    // Posts StartupTask(2) on the fragment's view after 500 ms; nothing is posted
                    // when the view is null.
                    fragment.view?.postDelayed(StartupTask(2), 500L)
                } catch (e: Exception) {
                    // Any exception thrown while updating the zoom controls is logged and
                    // swallowed, so the gesture callback itself never throws.
                    Logger.e("RunCameraFragment", "\u624b\u52bf\u7f29\u653e\u5904\u7406\u5931\u8d25", e)
                }
                Unit
            }
        }
    }
}
