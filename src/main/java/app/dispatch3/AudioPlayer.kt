/*
 * Bundles many unrelated callbacks into one `Function1`: each instance holds a receiver and a
 * `kind`, and `invoke` picks the branch for that `kind`. Each branch casts the receiver and the
 * argument to the types it expects, so pairing a `kind` with the wrong objects throws
 * `ClassCastException`. Most branches act on views, trackers or view models and return `Unit`.
 * Kinds 3, 10, 18 and 19 act as reducers that return a copied state, kind 0 returns the event
 * builder it was given, and kind 13 returns a `Boolean`. Kind 25 hands off to
 * `renderLordeVioState`, which redraws the route map, filter bar, detail sheet and collection list
 * from a `LordeVioState`, keeping the last slice seen in fields on the fragment. Any `kind` above
 * 28 runs the running-note publish branch.
 */
package app.dispatch3

import app.zalnoren.proto.EventType
import android.util.TypedValue
import android.content.res.Resources

import unnamed.NumberFormatUtils
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment
import com.dorbevo.sigma.account.fragment.onboard.StepThreeSelectResultFragment
import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.album.select.widget.CommonListPopWindow
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.chat.view.ThinkingStatusView
import com.dorbevo.sigma.chat.view.TypingTextView
import com.dorbevo.sigma.connect.bean.args.ErrorDataArgs
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.fragment.ConnectErrorFragment
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyWarnInfo
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.ConnectErrorState
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.profile.VersionInfoActivity
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.route.view.LordeVioTagGroupView
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.fragment.DismissDialogListener
import com.dorbevo.sigma.run.fragment.EquipmentFragment
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment
import app.permission2.JoinAccumulator
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.state.EquipmentState
import com.dorbevo.sigma.run.state.RunningNoteState
import com.lorvodex.android.apm_core.ApmTracker
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import connectevent.AuthResult
import connectevent.ConnectResult
import app.connect.listener.HealthConnectStateHandler
import com.dorbevo.sigma.run.fragment.BootstrapTaskRunnable
import app.network6.NetworkStatsCollector
import app.tab.Tab
import java.util.Collections
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import logging.Logger
import me.simple.fwtv.FontWeightTextView
import app.screenshot.ScreenshotUtil
import app.lambdas.selectAgeNextStepCoroutine
import app.data.weather.QueryActivePlanResult
import app.pk.observers.StateActionHandler as PublishNoteAction
import res.ResUtils
import app.download7.CrossPlatformEventBridge
import app.jalvenor.PageMode
import app.jalvenor.JalveNorItem
import app.jalvenor.RouteListState
import app.drarario.DrawableTouchListener
import app.drarario.FilterTabClickListener
import app.drarario.RouteDetailSheet
import samsungjobs.RequestAuthorizationJob
import app.home.SchoolLuckRaceDelegate
import selection.ItemChange
import app.dispatch.ActionDispatcher as StateReducer
import app.connect3.SyncStatusRequest
import textspan.TagSpanHelper
import app.tracking.TrackEvent
import app.tracking.Tracker
import trainingdayevent.TrainingDayListEvent
import upgrade.model.AppUpgradeVo
import devicecompat.ViewAnimUtils

// One callback object per (receiver, kind) pair; kind selects which callback runs.
class AudioPlayer(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Renders one LordeVioState into the fragment. Each slice (routes, filter groups, detail,
     * collection routes) is compared with the value the fragment last saw, so a slice that did not
     * change is not rendered again.
     */
    private fun renderLordeVioState(arg: Any?): Unit {
        // Reached only through kind 25, so the receiver must be a `LordeVioMainFragment` and the
        // argument a `LordeVioState`.
        val fragment = this.receiver as LordeVioMainFragment
        val state = arg as LordeVioState
        val routes = state.routeCardList
        // `Async` values are compared with `equals`. `lastRoutes` is stored before any rendering,
        // so the next state that carries an equal routes slice skips this whole block.
        if (routes != fragment.lastRoutes) {
            fragment.lastRoutes = routes
            if (routes is Success) {
                // Invoking the `Async` yields its value, and a null list becomes empty, so the
                // code below sees zero routes instead of failing.
                val list = routes() ?: emptyList()
                val cityMode = state.recommendFiltered
                val presenter = fragment.listPresenter
                // The first route of type 1 with an id becomes the selected one.
                val featured = list.firstOrNull { it.recommendType == 1 && !it.jalveNorId.isNullOrEmpty() }
                val routeChanged: Boolean
                if (featured == null) {
                    routeChanged = false
                } else {
                    // The presenter is locked whenever a featured route exists, whether or not it
                    // differs from the current selection.
                    presenter.isLocked = true
                    val previous = presenter.selectedRoute
                    // True when there was no previous selection or the ids differ. For example,
                    // previous "a" and featured "b" gives true, while "a" again gives false and
                    // the bounds below stay untouched.
                    routeChanged = previous?.jalveNorId != featured.jalveNorId
                    presenter.selectedRoute = featured
                    if (routeChanged) {
                        // Bounds come from the featured route's track points, through an extension
                        // that only resolves inside the presenter's scope. They are recomputed
                        // only on a change, so an unchanged selection keeps its old bounds.
                        presenter.bounds = with(presenter) { featured.mapData?.trackPoints.computeBounds() }
                    }
                }
                if (routeChanged) {
                    val selected = fragment.listPresenter.selectedRoute
                    if (selected != null && !selected.jalveNorId.isNullOrEmpty()) {
                        // `JoinAccumulator.helper` is updated only when the selection changed and
                        // the new route has a non-empty id.
                        JoinAccumulator.helper = selected
                    }
                }
                val mergePresenter = fragment.listPresenter
                // The city-mode flag from this state is placed on the presenter before
                // `filterRoutes` runs on that same presenter.
                mergePresenter.isFilterEnabled = cityMode
                val displayRoutes = mergePresenter.filterRoutes(list, routeChanged)
                val listPresenter = fragment.listPresenter
                val selectedId = listPresenter.selectedRoute?.jalveNorId
                // Expanded only when the selected route survives filtering. If the selected id "b"
                // is filtered out the result is false, and with no selection it is false.
                listPresenter.isExpanded = if (selectedId != null) {
                    displayRoutes.any { it.jalveNorId == selectedId }
                } else {
                    false
                }
                val scope = fragment.currentMapMode()
                // With the map ready and in city mode, the map is drawn in city mode with no
                // routes and the sheet shows Loading. Otherwise, routes are drawn only once the
                // map is ready, but the sheet always receives the state built from the filtered
                // routes.
                if (fragment.mapDelegate.mapInitComplete && scope == LordeVioMainFragment.MapMode.CITY) {
                    fragment.renderMapMode(LordeVioMainFragment.MapMode.CITY, null)
                    fragment.renderSheetState(RouteListState.Loading)
                } else {
                    if (fragment.mapDelegate.mapInitComplete) {
                        fragment.renderMapMode(scope, displayRoutes)
                    }
                    fragment.renderSheetState(fragment.buildSheetState(displayRoutes))
                }
                // focusFallback() clears the pending focus only when it moves the camera, so
                // focusing is retried on later route updates while the view is ready.
                if (fragment.isViewReady()) fragment.focusFallback()
                if (routeChanged) {
                    // Only on a selection change is the open page refreshed. Detail pages
                    // re-adjust and rebind their current route. The collection list is redrawn
                    // from the segments already held in the state.
                    when (fragment.sheetController.currentPage) {
                        PageMode.DETAIL, PageMode.COLLECTION_DETAIL -> run {
                            // `return@run` leaves only this `run` block, so with no detail route
                            // the `when` ends without binding or rendering.
                            val current = fragment.sheetController.detailLordeVio ?: return@run
                            val controller = fragment.sheetController
                            val mode = controller.currentPage
                            val itemPresenter = controller.repository
                            // The adjusted route goes into the field for the open page.
                            // `detailLordeVio` is then read again so that the refreshed value, not
                            // `current`, is what gets bound.
                            if (mode == PageMode.COLLECTION_DETAIL) {
                                controller.collectionLordeVio = itemPresenter.adjustRoute(current)
                            } else {
                                controller.normalLordeVio = itemPresenter.adjustRoute(current)
                            }
                            val refreshed = fragment.sheetController.detailLordeVio ?: return@run
                            val sheet = fragment.sheetController
                            (if (sheet.currentPage == PageMode.COLLECTION_DETAIL) sheet.collectionDetailPanel else sheet.detailPanel)
                                .bindRecommend(refreshed)
                            fragment.renderRoute(refreshed, false)
                        }
                        PageMode.COLLECTION_LIST -> {
                            // Invoking the segments `Async` gives null until it holds a value, and
                            // in that case nothing is redrawn.
                            val collectionRoutes =
                                state.jalveNorSegments()
                            if (collectionRoutes != null) {
                                fragment.renderCollectionState(collectionRoutes, false, false)
                            }
                        }
                        else -> {}
                    }
                }
            } else if (routes is Fail) {
                // On failure, the list's drawn lines and extra markers are removed before the
                // sheet switches to its error state.
                fragment.sheetRenderer.clearListLines()
                fragment.sheetRenderer.clearExtraMarkers()
                fragment.renderSheetState(RouteListState.Error)
            } else if (routes is Loading<*>) {
                fragment.renderSheetState(RouteListState.Loading)
            }
        }

        val filterGroups = state.filterGroups
        // Uses the same last-seen check as the routes, held in its own field, so unchanged filter
        // groups leave the tab row untouched.
        if (filterGroups != fragment.lastFilterGroups) {
            fragment.lastFilterGroups = filterGroups
            if (filterGroups is Success) {
                val filterBar = fragment.filterBar
                // The filter bar is unlocked on both success and failure, but it is left locked
                // while the groups are loading.
                filterBar.isLocked = false
                val groups = filterGroups() ?: emptyList()
                // Keep only previous selections that still exist among the new options.
                val merged = groups.map { group ->
                    val previous = filterBar.tags.firstOrNull { it.type == group.type }
                    val previousSelected = previous?.selectedIds ?: emptySet()
                    // Example: previous selections {"x","y"} with new option codes x and z gives
                    // {"x"}. A group whose type had no previous tag starts with an empty
                    // selection.
                    val stillValid = previousSelected.filter { id -> group.options.any { it.code == id } }
                    group.copy(selectedIds = stillValid.toSet())
                }
                filterBar.tags = merged
                val tabContainer = filterBar.binding.filterTabContainer
                // The views, the `tabViews` map and `selectedState` are all cleared before
                // rebuilding, so tabs from an older group list cannot remain.
                tabContainer.removeAllViews()
                val tabViews = filterBar.tabViews
                tabViews.clear()
                filterBar.selectedState.clear()
                if (filterBar.tags.isEmpty()) {
                    // An empty group list hides the whole tab row instead of leaving an empty
                    // container.
                    tabContainer.visibility = View.GONE
                } else {
                    tabContainer.visibility = View.VISIBLE
                    val inflater = LayoutInflater.from(tabContainer.context)
                    filterBar.tags.forEachIndexed { index, group ->
                        val isFirst = index == 0
                        val tab = inflater.inflate(R.layout.item_route_filter_tab, tabContainer, false) as FontWeightTextView
                        (tab.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                            if (isFirst) 0 else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
                        val key = group.type
                        tab.setOnTouchListener(DrawableTouchListener(tab, filterBar, key))
                        // Clicks are debounced to one per 300 ms. The touch listener is attached
                        // separately and keyed by the group type.
                        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(tab, 300L, FilterTabClickListener(tab, filterBar, group))
                        // `tabViews` is keyed by group type, so if two groups share a type, the
                        // later tab replaces the earlier one in the map even though both views are
                        // added.
                        tabViews[group.type] = tab
                        tabContainer.addView(tab)
                        // bindTab runs after the tab is registered in tabViews.
                        filterBar.bindTab(group)
                    }
                }
            } else if (filterGroups is Fail) {
                fragment.filterBar.isLocked = false
            }
        }

        val controller = fragment.sheetController
        val isCollectionDetail = controller.currentPage == PageMode.COLLECTION_DETAIL
        // The detail block runs only on DETAIL or COLLECTION_DETAIL pages. Each page has its own
        // last-seen slot, so a render on one page does not mark the other page's detail as seen.
        if (controller.currentPage == PageMode.DETAIL || isCollectionDetail) {
            val detail = if (isCollectionDetail) state.collectionRouteDetail else state.routeDetail
            // The slot compared and then updated is chosen by the current page, matching the state
            // field read just above.
            if (detail != (if (isCollectionDetail) fragment.lastCollectionDetail else fragment.lastDetail)) {
                if (isCollectionDetail) {
                    fragment.lastCollectionDetail = detail
                } else {
                    fragment.lastDetail = detail
                }
                val sheet = fragment.sheetController
                // Resolved from the current page so that every branch below writes into the panel
                // that is on screen.
                val detailView = if (sheet.currentPage == PageMode.COLLECTION_DETAIL) sheet.collectionDetailPanel else sheet.detailPanel
                if (detail is Loading<*>) {
                    // While loading, only the placeholder is shown. The last-seen slot is already
                    // updated, so the later Success still differs and renders.
                    detailView.showPlaceholder()
                } else if (detail is Success) {
                    var route: JalveNorItem = detail()
                    val previousRoute = sheet.detailLordeVio
                    val activeId = fragment.sheetController.currentJalveNorId
                    // A response whose id differs from `currentJalveNorId` is logged and dropped,
                    // so a late reply for an earlier route cannot overwrite the open sheet. An
                    // empty active id accepts any response.
                    if (activeId.isNotEmpty() && route.jalveNorId != activeId) {
                        Logger.w(
                            "LordeVioMainFragment",
                            "onDetailSuccess: \u4e22\u5f03\u8fc7\u671f\u8be6\u60c5\u54cd\u5e94 respId=" + route.jalveNorId +
                                " activeId=" + activeId
                        )
                    } else {
                        val target = fragment.sheetController
                        val targetMode = target.currentPage
                        val itemPresenter = target.repository
                        // The adjusted route is stored for the open page and then read back
                        // through `detailLordeVio`. When that is non-null it replaces `route`, so
                        // everything below binds the adjusted version.
                        if (targetMode == PageMode.COLLECTION_DETAIL) {
                            target.collectionLordeVio = itemPresenter.adjustRoute(route)
                        } else {
                            target.normalLordeVio = itemPresenter.adjustRoute(route)
                        }
                        val latest = fragment.sheetController.detailLordeVio
                        if (latest != null) {
                            route = latest
                        }
                        // The base route info is rebound only when the route shown before was null
                        // or had an empty name. A sheet already showing a named route keeps that
                        // base binding.
                        if (previousRoute?.name.isNullOrEmpty()) {
                            detailView.bindRoute(route)
                        }
                        // Switches the panel to its data view: base info and data are shown, and
                        // status and loading are hidden. The Fail branch below shows status
                        // instead of data.
                        val binding = detailView.contentBinding
                        binding.routeDetailBaseInfoContainer.visibility = View.VISIBLE
                        binding.routeDetailStatusContainer.visibility = View.GONE
                        binding.routeDetailLoadingContainer.root.visibility = View.GONE
                        binding.routeDetailDataContainer.visibility = View.VISIBLE
                        val detailInfo = route.detail
                        detailView.bindRecommend(route)
                        val labelString = detailInfo?.badgeContent ?: ""
                        var label: CharSequence = labelString
                        val labelView = binding.routeDetailSubtitle
                        // An empty badge hides the subtitle with the shared hide animation and
                        // leaves its old text in place.
                        if (labelString.isEmpty()) {
                            ViewAnimUtils.hide(labelView)
                        } else {
                            val context = labelView.context
                            val startTag = R.drawable.ic_text_start_tag
                            val endTag = R.drawable.ic_text_end_tag
                            val tagPosition = TagSpanHelper.Position.START
                            val tagWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
                            val tagHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()
                            val align = TagSpanHelper.VerticalAlign.TOP
                            val startMarginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()
                            val endMarginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt()
                            val startOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, Resources.getSystem().displayMetrics).toInt()
                            val endOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, Resources.getSystem().displayMetrics).toInt()
                            // A badge that is non-empty but blank, such as "  ", becomes empty
                            // text while the subtitle is still shown.
                            if (label.isBlank()) {
                                label = ""
                            } else {
                                val endRes = if (endTag == 0) startTag else endTag
                                val startDrawable = TagSpanHelper.loadDrawable(context, startTag, tagWidth, tagHeight)
                                val endDrawable = TagSpanHelper.loadDrawable(context, endRes, tagWidth, tagHeight)
                                // The span is built only if at least one drawable loads. Otherwise
                                // the label stays plain text.
                                if (startDrawable != null || endDrawable != null) {
                                    val builder = SpannableStringBuilder()
                                    if (startDrawable != null) {
                                        // The start tag gets 4dp after it and the end tag gets 2dp
                                        // before it. Both are top-aligned with a 1.5dp offset and
                                        // sized 8dp by 6dp.
                                        TagSpanHelper.appendImageSpan(builder, startDrawable, align, 0, startMarginEnd, startOffset)
                                    }
                                    builder.append(label)
                                    if (endDrawable != null) {
                                        TagSpanHelper.appendImageSpan(builder, endDrawable, align, endMarginStart, 0, endOffset)
                                    }
                                    label = builder
                                }
                            }
                            labelView.text = label
                            ViewAnimUtils.show(labelView)
                        }
                        val info = route.detail
                        val root = binding.root
                        val context = root.context
                        // `formatDistance` returns a pair. Its first and second parts are cast to
                        // `String` and passed in the positions where the ascent item below passes
                        // its number and its "M" unit.
                        val distance = NumberFormatUtils.formatDistance(route.distance, 1, false, false, true, true)
                        RouteDetailSheet.bindStatItem(
                            binding.routeDetailStat1,
                            8388611,
                            distance.first as String,
                            distance.second as String,
                            context.getString(R.string.route_detail_stat_distance)
                        )
                        val ascent = info?.elevationGain
                        var ratioText = "0"
                        RouteDetailSheet.bindStatItem(
                            binding.routeDetailStat2,
                            1,
                            if (ascent == null) {
                                "--"
                            } else if (ascent <= 0.0) {
                                "0"
                            } else {
                                String.format(Locale.getDefault(), "%.1f", ascent)
                            },
                            "M",
                            context.getString(R.string.route_detail_stat_ascent)
                        )
                        // Light type 2 shows the street-lamp ratio, otherwise the shade ratio.
                        val nightRoute = info?.envRateType == 2
                        val ratio = if (nightRoute) info?.streetLampRate else info?.shadeRate
                        val ratioLabel = if (nightRoute) R.string.route_detail_stat_street_lamp else R.string.route_detail_stat_shade
                        // A null ratio gives "--", and zero or below keeps "0". Otherwise the
                        // value is a truncated percentage, so 0.456 gives "45". A NaN ratio passes
                        // the check and becomes "0" through `toInt()`.
                        if (ratio == null) {
                            ratioText = "--"
                        } else if (!(ratio <= 0.0)) {
                            ratioText = (ratio * 100).toInt().toString()
                        }
                        RouteDetailSheet.bindStatItem(binding.routeDetailStat3, 8388613, ratioText, "%", context.getString(ratioLabel))
                        // Groups with a null or empty tag-name list are dropped, so they take no
                        // row and do not count toward the children kept below.
                        val tagGroups = (detailInfo?.detailTags ?: emptyList()).filter { !it.tagName.isNullOrEmpty() }
                        val tagGroupContainer = binding.routeDetailTagGroups
                        // Surplus children are trimmed from the end first, so the container never
                        // holds more rows than there are groups.
                        while (tagGroupContainer.childCount > tagGroups.size) {
                            tagGroupContainer.removeViewAt(tagGroupContainer.childCount - 1)
                        }
                        tagGroups.forEachIndexed { index, group ->
                            val child = tagGroupContainer.getChildAt(index)
                            // A child at this index is reused when it is a LordeVioTagGroupView.
                            // Any other child is replaced at the same index. The 28 top margin is
                            // only set on newly created groups after the first, and reused views
                            // keep their params.
                            var groupView = child as? LordeVioTagGroupView
                            if (groupView == null) {
                                groupView = LordeVioTagGroupView(root.context)
                                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                if (index > 0) {
                                    params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics).toInt()
                                }
                                groupView.layoutParams = params
                                if (child != null) {
                                    tagGroupContainer.removeViewAt(index)
                                }
                                tagGroupContainer.addView(groupView, index)
                            }
                            val tags = group.tagName ?: emptyList()
                            // This hide only matters for reused views, since the filter above
                            // already removed groups without tags.
                            groupView.visibility = if (tags.isNotEmpty()) View.VISIBLE else View.GONE
                            if (tags.isNotEmpty()) {
                                groupView.binding.tagText.text = group.categoryName ?: ""
                                val tagContainer = groupView.binding.tagFlow
                                // Surplus tag views are trimmed from the end. A
                                // `FontWeightTextView` already at an index is reused, and
                                // otherwise a new one is created and appended.
                                while (tagContainer.childCount > tags.size) {
                                    tagContainer.removeViewAt(tagContainer.childCount - 1)
                                }
                                tags.forEachIndexed { tagIndex, tag ->
                                    var tagView = tagContainer.getChildAt(tagIndex) as? FontWeightTextView
                                    if (tagView == null) {
                                        tagView = FontWeightTextView(groupView.context, null)
                                        tagView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        tagView.setBackgroundResource(R.drawable.route_book_detail_tag_bg)
                                        tagView.gravity = Gravity.CENTER
                                        val paddingStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
                                        // New tags get 8dp start padding, 10dp end padding and 6dp
                                        // top and bottom, all converted with the system display
                                        // metrics.
                                        val verticalPadding = 6f
                                        tagView.setPadding(
                                            paddingStart,
                                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalPadding.toFloat(), Resources.getSystem().displayMetrics).toInt(),
                                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt(),
                                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalPadding.toFloat(), Resources.getSystem().displayMetrics).toInt()
                                        )
                                        tagView.setTextColor(-687865857)
                                        tagView.textSize = 13.0f
                                        if (tagView.typeface == null) {
                                            tagView.typeface = Typeface.DEFAULT
                                        }
                                        // All styling is applied only when the view is created.
                                        // Reused tag views keep their earlier style and receive
                                        // only the new text.
                                        tagView.fontWeight = 500
                                        tagContainer.addView(tagView)
                                    }
                                    tagView.text = tag
                                }
                            }
                        }
                        val photos = detailInfo?.sceneryPicUrls ?: emptyList()
                        val hasPhotos = photos.isNotEmpty()
                        binding.routeDetailPhotoTitle.visibility = if (hasPhotos) View.VISIBLE else View.GONE
                        binding.routeDetailPhotoList.visibility = if (hasPhotos) View.VISIBLE else View.GONE
                        // Both the panel's list and the adapter's list are cleared and refilled
                        // with the same URLs, so no old photos remain. Both casts require the
                        // lists to be `ArrayList` instances.
                        val photoUrls = detailView.photoUrls as ArrayList<String>
                        photoUrls.clear()
                        photoUrls.addAll(photos)
                        val photoAdapter = detailView.photoAdapter
                        val adapterUrls = photoAdapter.photoUrls as ArrayList<String>
                        adapterUrls.clear()
                        adapterUrls.addAll(photos)
                        // The adapter is rebound in full because its backing list was replaced
                        // wholesale.
                        photoAdapter.notifyDataSetChanged()
                        // renderRoute draws the highlight of the route for the current page.
                        fragment.renderRoute(route, true)
                    }
                } else if (detail is Fail) {
                    // On failure, the panel shows the status container with the error tip and the
                    // retry button. `renderRoute` then gets whatever detail route the controller
                    // already holds, which may be null.
                    val binding = detailView.contentBinding
                    binding.routeDetailBaseInfoContainer.visibility = View.VISIBLE
                    binding.routeDetailDataContainer.visibility = View.GONE
                    binding.routeDetailLoadingContainer.root.visibility = View.GONE
                    binding.routeDetailStatusContainer.visibility = View.VISIBLE
                    val errorTip = detailView.binding.root.context.getString(R.string.route_book_error_tip)
                    binding.routeDetailStatusTip.text = errorTip
                    binding.routeDetailStatusRetryBtn.visibility = View.VISIBLE
                    fragment.renderRoute(fragment.sheetController.detailLordeVio, true)
                }
                // Runs after any change to the detail slice, including Loading, so the control bar
                // follows the panel's current mode.
                fragment.sheetController.syncDetailControlBarVisibility()
            }
        }

        // The collection list is handled only while its page is open. Because
        // `lastCollectionRoutes` is updated only here, a change made while another page is open is
        // picked up on returning.
        if (fragment.sheetController.currentPage == PageMode.COLLECTION_LIST) {
            val collectionRoutes = state.jalveNorSegments
            if (collectionRoutes != fragment.lastCollectionRoutes) {
                fragment.lastCollectionRoutes = collectionRoutes
                val collectionListView = fragment.sheetController.collectionListPanel
                if (collectionRoutes is Loading<*>) {
                    collectionListView.renderState(RouteListState.Loading)
                } else if (collectionRoutes is Success) {
                    // This path passes `true, true`, while the route-change path above passes
                    // `false, false` for the same segments.
                    fragment.renderCollectionState(collectionRoutes(), true, true)
                } else if (collectionRoutes is Fail) {
                    collectionListView.renderState(RouteListState.Error)
                }
            }
        }
        // Always returns `Unit`, whichever slices were rendered.
        return Unit
    }

    /**
     * Dispatches on `kind`. Each branch returns its own result, and every value not matched,
     * including negatives and anything above 28, goes to the final branch.
     */
    override fun invoke(arg: Any?): Any? {
        when (this.kind) {
            0 -> {
                // Adds the status type and the action "permission_result" to the incoming builder,
                // and returns that same builder so the caller can keep using it.
                val status = this.receiver as PermissionStatus
                val builder = arg as TrackEvent.EventBuilder
                builder.withPageAction(status.type, "permission_result")
                return builder
            }
            1 -> {
                val fragment = this.receiver as SelectAgeFragment
                // Skipping the age first records a click event. It then clears the age in the
                // onboarding view model and the local state. Finally it runs the next step in the
                // view's lifecycle scope, which cancels it if the view is destroyed.
                val tracker = Tracker.get()
                val builder = TrackEvent.EventBuilder()
                builder.eventId = 86003
                builder.pageName = "onboarding_guide_born_year"
                builder.eventName = "onboarding_born_skip"
                builder.eventType = EventType.CLICK
                tracker.track(builder)
                fragment.onboardingViewModel.updateAge(null)
                fragment.viewModel.dispatch { copy(birthYear = null) }
                fragment.viewLifecycleOwner.lifecycleScope.launch { selectAgeNextStepCoroutine(fragment) }
                return Unit
            }
            2 -> {
                val fragment = this.receiver as StepThreeSelectResultFragment
                val currentState = arg as OnboardingState
                val birthYear = currentState.birthYear
                // The birth year is shown as a whole number. The comfort message is written only
                // when a nickname exists, and only then does the branch return `Unit`. Otherwise
                // it returns null.
                if (birthYear != null) {
                    fragment.viewBinding.tvAge.text = birthYear.toInt().toString()
                }
                val nickname = currentState.nickName
                if (nickname != null) {
                    fragment.viewBinding.tvComfort.text = "放心！${nickname} \n（我不会告诉给其他人的~）"
                    return Unit
                }
                return null
            }
            3 -> {
                // The birth year taken from the receiver may be null, in which case the returned
                // state has its birth year cleared.
                val birthYear = this.receiver as Int?
                val currentState = arg as OnboardingState
                return currentState.copy(birthYear = birthYear)
            }
            4 -> {
                val fragment = this.receiver as MaterialSelectFragment
                val selectedChange = arg as ItemChange
                // Every adapter is fully refreshed when `refreshAll` is set. Otherwise only the
                // changed material is refreshed, and a null material refreshes nothing.
                fragment.adapters.forEach { adapter ->
                    if (selectedChange.refreshAll) {
                        adapter.notifyDataSetChanged()
                    } else {
                        selectedChange.material?.let { adapter.refreshItem(it, true) }
                    }
                }
                // `isAllSelected` is passed as the limit flag alongside the change. The listener
                // is optional, and when it is null the change is not reported.
                val limitReached = fragment.selectedItems.isAllSelected
                fragment.itemListener?.onItemChanged(
                    selectedChange.material,
                    selectedChange.selected,
                    limitReached,
                    null
                )
                return Unit
            }
            5 -> {
                // Delegates the popup's dismissal to the companion handler and returns whatever
                // that handler gives back.
                return CommonListPopWindow.onDismissed(this.receiver as CommonListPopWindow)
            }
            6 -> {
                val fragment = this.receiver as ChatFragment
                val cacheData = arg as ChatViewModel.RecommendCacheData
                // Suggestions are bound through the fragment's UI-thread helper, and a null empty
                // view is skipped. The impression event fires only when the cached items are
                // non-empty.
                fragment.runOnUiThreadSafely { fragment.emptyView?.bindSuggestions(cacheData.items) }
                if (!cacheData.items.isNullOrEmpty()) {
                    val builder = fragment.eventHelper.newEventBuilder()
                    builder.eventId = 89531
                    builder.eventType = EventType.IMPRESSION
                    Tracker.get().track(builder)
                    Logger.i("Sig-Event-Helper", "reportEmptyRecommendViewed")
                }
                return Unit
            }
            7 -> {
                val context = this.receiver as Context
                // When the argument is false, the system app-details settings page for this
                // package is opened. When it is true, nothing happens.
                if (!(arg as Boolean)) {
                    val intent = Intent().apply {
                        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        addCategory("android.intent.category.DEFAULT")
                        data = Uri.parse("package:${context.packageName}")
                        flags = 268435456
                    }
                    context.startActivity(intent)
                    return Unit
                }
                return Unit
            }
            // Writes the list into the shared `ObjectRef`, so code holding that reference reads
            // the new list after this callback runs. A null list clears it.
            8 -> {
                (this.receiver as Ref.ObjectRef<List<*>?>).element = arg as List<*>?
                return Unit
            }
            9 -> {
                val view = this.receiver as RNTrainingDayListView
                val value = arg as Boolean
                // The event is dispatched only when the view lives in a `ThemedReactContext` and a
                // dispatcher is found for its tag. Otherwise the value is dropped.
                val reactContext = view.context as? ThemedReactContext
                if (reactContext != null) {
                    val dispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, view.id)
                    dispatcher?.dispatchEvent(TrainingDayListEvent(reactContext.surfaceId, view.id, value))
                }
                return Unit
            }
            10 -> {
                val activePlanResult = this.receiver as QueryActivePlanResult
                val currentState = arg as TrainingPlanState
                // `planStatus` is taken from the same active plan, so with no active plan both
                // fields become null together.
                return currentState.copy(
                    activePlan = activePlanResult.activePlan,
                    planStatus = activePlanResult.activePlan?.planStatus
                )
            }
            11 -> {
                val blockView = this.receiver as RichContentBlockView
                val text = arg as String
                // Forwards the tapped text as a keyword block event through the view's own click
                // path.
                blockView.onBlockClick(RichContentBlockView.BlockEvent.Keyword(text))
                return Unit
            }
            12 -> {
                val statusView = this.receiver as ThinkingStatusView
                val text = arg as String
                val block = statusView.currentStatus
                // Shows the view only while a status exists and is not complete, and its subtitle
                // equals the text. A null subtitle counts as "", so it matches an empty text.
                if (block != null && !block.isComplete()) {
                    val currentText = statusView.currentStatus?.subtitle
                    if ((currentText ?: "") == text) {
                        statusView.showIfReady()
                    }
                }
                return Unit
            }
            13 -> {
                val typingView = this.receiver as TypingTextView
                val text = arg as String
                // Returns whether the view's current text begins with the argument, compared
                // case-sensitively.
                return typingView.text.startsWith(text, false)
            }
            14 -> {
                val fragment = this.receiver as CommonHealthConnectFragment
                val result = arg as ConnectResult
                if (result.success) {
                    // Only a successful connect result reads the view model's state, using handler
                    // kind 1. A failure does nothing here.
                    withState(fragment.viewModel, HealthConnectStateHandler(fragment, 1))
                }
                return Unit
            }
            15 -> {
                val fragment = this.receiver as ConnectErrorFragment
                val state = arg as ConnectErrorState
                val errorType = state.connectStatus
                // Status 1 sets the relink action and status 2 sets the got-it action, each with
                // the state's message. Any other status leaves both texts unchanged.
                if (errorType != 1) {
                    if (errorType == 2) {
                        fragment.viewBinding.tvErrorMessage.text = state.message
                        fragment.viewBinding.tvAction.text = ResUtils.getString(com.dorbevo.sigma.connect.R.string.common_gotIt)
                    }
                } else {
                    fragment.viewBinding.tvErrorMessage.text = state.message
                    fragment.viewBinding.tvAction.text = ResUtils.getString(com.dorbevo.sigma.connect.R.string.dataSync_relink)
                }
                return Unit
            }
            16 -> {
                val fragment = this.receiver as GaoChiConnectFragment
                val authResult = arg as AuthResult
                // When access is granted, reducer kind 16 is dispatched and the state is then read
                // with callback kind 17. When it is denied, the countdown is cancelled.
                if (authResult.granted) {
                    val viewModel = fragment.viewModel
                    viewModel.dispatch(StateReducer(16))
                    withState(viewModel, IndexedCallback(viewModel, 17))
                } else {
                    fragment.viewModel.cancelCountdown()
                }
                return Unit
            }
            17 -> {
                val viewModel = this.receiver as SamsungHealthAuthorizationViewModel
                val state = arg as SamsungHealthAuthorizationState
                // A new authorization request is launched in the view model's scope only while the
                // state is not authorized.
                if (!state.isAuthorized) {
                    viewModel.viewModelScope.launch(block = RequestAuthorizationJob(viewModel, null))
                }
                return Unit
            }
            18 -> {
                val warnInfo = this.receiver as ThirdPartyWarnInfo?
                val currentState = arg as CommonConnectState
                // With a null warnInfo the code is null, and null.toString() yields the
                // four-letter string "null", not a Kotlin null.
                val warnType = warnInfo?.type.toString()
                // The message is copied as it is, null included, while the type always becomes a
                // string.
                val warnMsg = warnInfo?.warnMsg
                return currentState.copy(
                    warnType = warnType,
                    warnMsg = warnMsg
                )
            }
            19 -> {
                val errorArgs = this.receiver as ErrorDataArgs
                // Copies the status code and the message from the receiver's arguments into the
                // error state, leaving other fields as they were.
                return (arg as ConnectErrorState).copy(connectStatus = errorArgs.connectStatus, message = errorArgs.message)
            }
            20 -> {
                val viewModel = this.receiver as DataImportViewModel
                // Builds a sync-status request with its flag set to true. The API call is turned
                // into a flow and wrapped by the network stats collector before the view model
                // collects it.
                val request = SyncStatusRequest(true)
                // The sync status result lands in syncStatusAsync, as the view model's own
                // sync status request does.
                viewModel.collect(
                    NetworkStatsCollector.wrapFlow(
                        ScreenshotUtil.toFlow(viewModel.repository.connectAuthApi.requestSyncStatus(request)),
                        null
                    ),
                    { copy(syncStatusAsync = it) }
                )
                return Unit
            }
            21 -> {
                val homeActivity = this.receiver as HomeActivity
                // True selects the Chat tab. False selects the Profile tab and also posts a
                // cross-platform tab event. A null binding or tab widget skips the selection.
                if (arg as Boolean) {
                    homeActivity.binding?.bottomTabWidget?.selectTab(Tab.Chat)
                    return Unit
                } else {
                    homeActivity.binding?.bottomTabWidget?.selectTab(Tab.Profile)
                    CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("2_tab", ""))
                    return Unit
                }
            }
            22 -> {
                val delegate = this.receiver as SchoolLuckRaceDelegate
                val state = arg as SchoolCalendarState
                val calendarData = state.calendarData
                // Without calendar data nothing is bound. Otherwise the card is rebound with the
                // qualification flag, the card and the day list.
                if (calendarData != null) {
                    Logger.i("SchoolLuckRaceDelegate", "schoolInfo\u4e3b\u52a8\u5237\u65b0 CalendarCard")
                    val joined = calendarData.isQualified
                    val calendar = calendarData.card
                    val days = calendarData.calendarList
                    delegate.bindGameCard(joined, calendar, days)
                }
                return Unit
            }
            23 -> {
                val activity = this.receiver as VersionInfoActivity
                val upgradeResp = arg as AppUpgradeVo
                val upgradeLevel = upgradeResp.remindType
                // Only remind types "3" and "2", compared as strings, store the response and show
                // the dot. Any other type leaves the earlier status untouched.
                if (upgradeLevel == "3" || upgradeLevel == "2") {
                    activity.statusHelper = upgradeResp
                    activity.binding.upgradeItem.setDot(true)
                }
                return Unit
            }
            24 -> {
                val callback = this.receiver as ResultListener2
                // Replies at once with a success result holding "agreed" set to true, and logs
                // that result first.
                val result = Collections.singletonMap("agreed", true)
                Logger.d("MarathonBridge", "showTeenagerProtectDialog return: $result")
                callback.onResult(NativeResult.Factory.success(result))
                return Unit
            }
            25 -> {
                return renderLordeVioState(arg)
            }
            26 -> {
                val activity = this.receiver as StartRunActivity
                val dialogFragment = arg as DialogFragment
                Logger.d(
                    "StartRunActivity",
                    "\u3010\u5f00\u59cb\u8dd1\u6b65\u3011ReadyRunDialogFragment callback: \u7528\u6237\u5f00\u59cb\u8dd1\u6b65 " +
                        StartRunActivity.deviceInfo()
                )
                // On start, the steps run in this order: start the run, confirm running mode, stop
                // the voice segment tracker, start the broadcast, request permissions, and record
                // the impression. Only then are the back callback enabled, the dialog dismissed
                // and the shown flag cleared.
                activity.startRunViewModel.startRun()
                activity.confirmEnteredRunning()
                val voiceObserver = activity.voiceObserver
                Logger.i("VoiceRunningObserver", "startMetronome: enter running mode")
                voiceObserver.segmentTracker.stop()
                activity.startStartBroadcast()
                activity.requestRunPermissions(TriggerScene.RUN_START_COUNTDOWN)
                val tracker = Tracker.get()
                val builder = TrackEvent.EventBuilder()
                builder.eventId = 84655
                builder.pageName = "running_container_page"
                builder.eventName = "running_begin_impression"
                builder.param("note_id", com.bellanor.google.protobuf.u_2.b)
                // The training-plan parameter is "true" only when the session source is exactly
                // "training".
                builder.param("training_plan", (activity.startRunViewModel.sessionSource == "training").toString())
                builder.eventType = EventType.IMPRESSION
                tracker.track(builder)
                activity.backCallback.isEnabled = true
                // `dismissAllowingStateLoss` avoids the exception a plain dismiss throws after the
                // activity has saved its state.
                dialogFragment.dismissAllowingStateLoss()
                activity.dialogShown = false
                return Unit
            }
            27 -> {
                val fragment = this.receiver as EquipmentFragment
                val state = arg as EquipmentState
                // Any equipment state triggers a new model build of the list, whatever changed in
                // it.
                fragment.viewBinding.rcvEquip.requestModelBuild()
                return Unit
            }
            28 -> {
                val fragment = this.receiver as MarathonCameraFragment
                val active = arg as Boolean
                Logger.d("MarathonCameraFragment", "Camera state: " + (if (active) "active" else "inactive"))
                if (active) {
                    // Only the active state posts the bootstrap task, after 300 ms. A fragment
                    // without a view posts nothing.
                    fragment.view?.postDelayed(BootstrapTaskRunnable(0), 300L)
                }
                return Unit
            }
            else -> {
                // Any `kind` not matched above lands here, so the receiver must be a
                // `RunningNotePublishFragment` and the argument a `RunningNoteState`.
                val fragment = this.receiver as RunningNotePublishFragment
                val state = arg as RunningNoteState
                Logger.d(
                    "run_core",
                    "\u3010\u7b14\u8bb0\u53d1\u5e03\u3011running_post \u70b9\u51fb\u53d1\u5e03\u7b14\u8bb0publishNoteIfPossible"
                )
                val tracker = Tracker.get()
                val builder = TrackEvent.EventBuilder()
                builder.eventId = 84538
                builder.pageName = "running_note_editing"
                builder.eventName = "running_post"
                builder.param("run_session_id", com.bellanor.google.protobuf.u_2.d)
                builder.param("note_id", com.bellanor.google.protobuf.u_2.b)
                builder.param("source", fragment.getSourceFlag())
                builder.eventType = EventType.CLICK
                tracker.track(builder)
                val noteId = com.bellanor.google.protobuf.u_2.b
                val source = fragment.getSourceFlag()
                // The same post click is also sent to the APM tracker at sample rate 1.0, carrying
                // the note id, the source and the session id.
                val detail = TrackerEventDetail.Builder()
                detail.eventName = "running_post"
                detail.sampleRate(1.0)
                detail.attr("page_name", "running_note_editing")
                detail.attr("note_id", noteId)
                detail.attr("source", source)
                detail.attr("run_session_id", com.bellanor.google.protobuf.u_2.d)
                ApmTracker.sharedTracker.track(detail)
                // More than 15 visible media items shows the limit dialog and publishes nothing.
                // For example, 16 items opens the dialog, while 15 goes on to publish through
                // action kind 4.
                if (state.visibleMedias.size > 15) {
                    val dialogBuilder = SimpleDialog.Builder(fragment.requireContext())
                    dialogBuilder.message = ResUtils.getString(R.string.post_imageMaxLimitTip)
                    dialogBuilder.setPositiveButton(ResUtils.getString(R.string.common_confirm), DismissDialogListener())
                    dialogBuilder.build().show()
                } else {
                    val viewModel = fragment.viewModel
                    Logger.d(
                        "RunningNotePublishViewModel",
                        "\u3010\u7b14\u8bb0\u53d1\u5e03\u3011\u5f00\u59cb\u53d1\u5e03\u7b14\u8bb0 publishNote"
                    )
                    withState(viewModel, PublishNoteAction(viewModel, 4))
                }
                return Unit
            }
        }
    }
}
