/*
 * Drives a map screen for browsing routes, with a map, four bottom-sheet pages (list, detail,
 * collection list, collection detail) and a tag filter bar. onViewCreated must run first: it reads
 * the launch arguments and builds the lateinit helpers in dependency order, because the renderer
 * feeds the filter, and the filter feeds the sheet coordinator. Route requests go out through
 * refreshRoutes, which sends the location, the selected tags and the screen size to the view
 * model. Each Mavericks state change then comes back through invalidate and is drawn by the render
 * methods here. onDestroyView undoes the map and layout-listener registration that onViewCreated
 * set up.
 */
package com.dorbevo.sigma.route.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope

import by.kirich1409.viewbindingdelegate.viewBinding

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.util.NavigationHelper
import com.gyf.immersionbar.ImmersionBar
import com.flyjingfish.openimagelib.listener.OnUpdateViewListener
import com.dorbevo.sigma.route.dialog.LordeVioMapSelectDialogFragment
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentLordeVioMainBinding
import app.permission2.JoinAccumulator

import monthlyreport.ScreenParam2
import com.sellafen.slytherin.biz_common.fragment.collection.ResultSummary
import app.signing.ParamProvider
import app.lordevio.LordeVioMainCallbacks
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda2
import app.log.AppLog
import app.dispatch3.AudioPlayer
import map.model.XYUISettings
import map.model.MarkerExtraData
import map.model.XYClickTarget
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYMarkerOptions

import me.simple.fwtv.FontWeightTextView

import app.camera.InitialCameraArgs
import app.camera.MarkerViews
import app.camera.LordeVioLineRenderer
import app.camera.LordeVioLocationState
import app.camera.LordeVioMapDelegate
import app.lordevio.LordeVioLocationListener
import app.jalvenor.MapApp
import app.jalvenor.PageMode
import app.jalvenor.RetryAction
import app.jalvenor.JalveNorItem
import app.jalvenor.RouteFilterData
import app.jalvenor.RouteListState
import app.drarario.LayoutChangeListener
import app.drarario.LordeVioCameraFocus
import app.drarario.LordeVioMapFilter
import app.drarario.LordeVioNavHelper
import app.drarario.NavigationIntentLauncher
import app.drarario.LordeVioSheetCoordinator
import app.drarario.RouteFilterBar
import app.jalvenor.RunTypeDefaults
import toast.ToastHelper
import settings.SystemSettings.isLocationEnabled

class LordeVioMainFragment : BaseFragment(R.layout.fragment_route_book_main), MavericksView {

    /**
     * Bound lazily from the fragment's view, so it is only usable between onViewCreated and
     * onDestroyView; binding exposes the same instance to the callback classes.
     */
    private val viewBinding by viewBinding(FragmentLordeVioMainBinding::bind)
    val binding: FragmentLordeVioMainBinding get() = viewBinding

    /**
     * Scoped to this fragment by Mavericks; every withState read in this class goes through it.
     */
    val viewModel: LordeVioMainViewModel by fragmentViewModel()

    /** 地图引擎代理，封装 SigmaMapView 初始化与相机事件 */
    internal lateinit var mapDelegate: LordeVioMapDelegate

    /** 地图覆盖物渲染器，管理标记点与折线的添加和清除 */
    internal lateinit var sheetRenderer: LordeVioLineRenderer

    /** 底部面板协调器，统一管理各面板的显隐与切换 */
    internal lateinit var sheetController: LordeVioSheetCoordinator

    /** 筛选栏管理器 */
    internal lateinit var filterBar: RouteFilterBar

    /** 线路管理器，管理线路列表的选中与过滤 */
    internal lateinit var listPresenter: LordeVioMapFilter

    /** 相机聚焦管理器，追踪待聚焦的页面类型 */
    internal lateinit var collectionFocus: LordeVioCameraFocus

    internal var newOpenPending: Boolean = false
    /**
     * Posted on mapLoadingMask elsewhere; onDestroyView removes it from that view's queue and
     * clears the field so it cannot run after the view is gone.
     */
    @JvmField
    var deferredRunnable: Runnable? = null
    /**
     * Set from the "jalveNorId" argument and consumed once by openPendingDetail when the route
     * list first completes.
     */
    @JvmField var pendingJalveNorId: String? = null

    /** 地图模式：城市聚合 / 线路 */
    enum class MapMode { CITY, ROUTE }

    internal var lastRoutes: Async<List<JalveNorItem>>? = null
    internal var lastFilterGroups: Async<List<RouteFilterData>>? = null
    internal var lastDetail: Async<JalveNorItem>? = null
    internal var lastCollectionDetail: Async<JalveNorItem>? = null
    internal var lastCollectionRoutes: Async<List<JalveNorItem>>? = null

    /** 当前地图模式 */
    @JvmField var mapMode: MapMode? = null

    @JvmField var renderPending = false

    /** 占位回调，不做任何处理 */
    private class NoOpListener : OnUpdateViewListener {

        fun onRelease(callback: ResultSummary) { }

        fun onStateChanged(state: Int, callback: ResultSummary) { }
    }
    @JvmField internal val emptyListener: OnUpdateViewListener = NoOpListener()

    /** 导航外跳辅助 */
    private val navigationHelper = LordeVioNavHelper()

    /** 地图位置状态 */
    @JvmField internal val locationState = LordeVioLocationState()

    /** 当前是否处于列表面板 */
    val isListMode: Boolean get() = sheetController.currentPage == PageMode.LIST

    /** 判断 Fragment View 是否已就绪 */
    fun isViewReady(): Boolean = isAdded && view != null

    /**
     * Returns the current route cards from state, or an empty list while the request has no value
     * (loading, failed or not started).
     */
    val routeList: List<JalveNorItem>
        get() = withState(viewModel) { state -> state.routeCardList() } ?: emptyList()

    /**
     * Screen width and height in pixels, sent with each route fetch; null when the fragment has no
     * context.
     */
    val mapConfig: ScreenParam2?
        get() = context?.resources?.displayMetrics?.let { ScreenParam2(it.widthPixels, it.heightPixels) }

    /** 从参数中读取数字或数字字符串 */
    private fun readDouble(bundle: Bundle, key: String): Double? =
        when (val value = bundle.get(key)) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull()
            else -> null
        }

    /** 定位服务未开启时在定位按钮上显示提示 */
    fun updateLocationButtonMessageVisible() {
        // Called from onResume and from a post in onViewCreated, so the hint also updates when the
        // user returns after switching location on in system settings; any failure is logged and
        // not rethrown.
        try {
            val context = context
            if (context != null) {
                viewBinding.btnLocation.setMessageVisible(!isLocationEnabled(context))
            }
        } catch (e: Exception) {
            AppLog.logError("LordeVioMainFragment", "updateLocationButtonMessageVisible error: $e")
        }
    }

    /** 在详情 / 合集详情面板中绘制单条线路 */
    fun renderRoute(item: JalveNorItem?, animate: Boolean) {
        if (item == null) return
        // Only the two detail pages draw a single highlighted route; on the list and
        // collection-list pages the call is ignored.
        when (sheetController.currentPage) {
            PageMode.DETAIL -> {
                val renderer = sheetRenderer
                AppLog.logDebug("LordeVioLineRenderer", "renderDetailRoute: 渲染详情路线 animate=$animate")
                renderer.drawSingleHighlightRoute(item, animate)
            }
            PageMode.COLLECTION_DETAIL -> {
                val renderer = sheetRenderer
                AppLog.logDebug("LordeVioLineRenderer", "renderCollectionDetailRoute: 渲染合集详情路线 animate=$animate")
                renderer.drawSingleHighlightRoute(item, animate)
            }
            else -> return
        }
    }

    /** 构建列表状态：
     *  空 routes + 用户选了分类 → Empty(hasFilter=true) → "重置"按钮
     *  空 routes + 未选分类 → Empty(hasFilter=false) → 纯文案 */
    fun buildSheetState(list: List<JalveNorItem>): RouteListState =
        if (list.isNotEmpty()) {
            RouteListState.RouteList(list)
        } else {
            // An empty result counts as filtered when at least one tag group has a selection,
            // which decides whether the empty state offers a reset action.
            val hasUserFilter = filterBar.tags.any {
                it.selectedIds.isNotEmpty()
            }
            RouteListState.Empty(hasUserFilter)
        }

    /** 将相机移动到当前位置 */
    fun moveCameraToLocation() {
        // Does nothing until a location is known; the destructuring takes the first two components
        // of the coordinate pair.
        val (lat, lng) = locationState.getCoordinates() ?: return
        // Uses the selected route's positive zoom level when present, otherwise a default of 13.8.
        val zoom = listPresenter.selectedRoute?.mapData?.getPositiveZoomLevel() ?: 13.8f
        // The list sheet's peek height is passed as the bottom offset, so the location is centred
        // in the part of the map the sheet leaves visible.
        mapDelegate.moveCamera(lat, lng, zoom, true, computeSheetPeekHeight(PageMode.LIST))
    }

    /** 弹出地图应用选择框，导航到线路起点 */
    fun navigateToStart() {
        AppLog.logDebug("LordeVioMainFragment", "onNavigateToStart")

        // All route endpoints come from the detail route held by the sheet coordinator; without
        // one, start and end stay null and the start name is empty.
        val mapData = sheetController.detailLordeVio?.mapData
        val helper = navigationHelper
        val jalveNorId = sheetController.currentJalveNorId
        val currentLat = locationState.getLat()
        val currentLng = locationState.getLng()
        val startLocation = mapData?.startLocation
        val startName = mapData?.startLocationName ?: ""
        val endLocation = mapData?.endLocation

        val context = context ?: return
        val navigation = NavigationHelper(context)
        // Only map apps found installed by package name are offered; the order of the checks is
        // the order shown in the dialog.
        val apps = buildList {
            if (LordeVioNavHelper.isMapAppAvailable(context, "com.autonavi.minimap")) add(MapApp.GAODE)
            if (LordeVioNavHelper.isMapAppAvailable(context, "com.baidu.BaiduMap")) add(MapApp.BAIDU)
            if (LordeVioNavHelper.isMapAppAvailable(context, "com.tencent.map")) add(MapApp.TENCENT)
        }
        // With no supported map app installed, a toast is shown and no dialog opens.
        if (apps.isEmpty()) {
            ToastHelper.show(getString(R.string.route_map_no_app))
            return
        }
        val dialogContext = getContext() ?: return
        // Both distances are measured from the user's current coordinates, for display in the
        // selection dialog.
        val startDistance = LordeVioNavHelper.formatDistance(dialogContext, currentLat, currentLng, startLocation)
        val endDistance = LordeVioNavHelper.formatDistance(dialogContext, currentLat, currentLng, endLocation)
        val endLabel = getString(R.string.route_map_end_label)
        // The chosen app is handled by NavigationIntentLauncher, which is given the endpoints, the
        // labels, both helpers, the current position and the route id.
        LordeVioMapSelectDialogFragment().apply {
            mapApps = apps
            this.startDistance = startDistance
            this.endDistance = endDistance
            onMapSelected = NavigationIntentLauncher(
                startLocation, endLocation, startName, endLabel, helper, navigation,
                currentLat, currentLng, jalveNorId
            )
        }.show(childFragmentManager, "LordeVioMapSelectDialog")
    }

    /** 从地图点击打开线路详情 */
    fun openDetailFromMap(jalveNorId: String?) {
        // Map clicks without a route id are ignored.
        if (jalveNorId.isNullOrEmpty()) return
        AppLog.logDebug("LordeVioMainFragment", "openDetailFromMap jalveNorId=$jalveNorId")
        // Prefers the full card from the loaded list; otherwise a bare item holding only the id is
        // opened, and the detail page must fill in the rest.
        val item = routeList.firstOrNull { it.jalveNorId == jalveNorId } ?: JalveNorItem(jalveNorId)
        // Stores the camera position only when none is stored yet, so opening several details in a
        // row keeps the first position.
        locationState.saveCameraIfAbsent(mapDelegate.currentCameraSnapshot())
        sheetController.openDetail(item, PageMode.DETAIL)
    }

    /** 处理待打开的 pendingJalveNorId */
    fun openPendingDetail() {
        // Runs only while an id is pending; clearing the field before opening means repeated
        // invalidate calls open the detail only once.
        val id = pendingJalveNorId ?: return
        pendingJalveNorId = null
        AppLog.logDebug("LordeVioMainFragment", "openPendingDetail jalveNorId=$id")
        val item = routeList.firstOrNull { it.jalveNorId == id }
        sheetController.openDetail(item ?: JalveNorItem(id), PageMode.DETAIL)
    }

    /** 新打开时跳过高亮重绘，等接口数据到达后再绘制 */
    fun <T> renderHighlight(isNew: Boolean, value: T?, renderer: (T) -> Unit) {
        // On a fresh open the highlight is left as is; the drawing happens once the requested data
        // arrives.
        if (isNew) {
            AppLog.logDebug("LordeVioMainFragment", "renderHighlightUnlessNewOpen: 新打开，等接口数据到达再绘制")
            return
        }
        // A null value removes any existing highlight, and a non-null value is passed to the
        // caller's renderer.
        if (value == null) {
            sheetRenderer.clearHighlightRoute()
        } else {
            renderer(value)
        }
    }

    /** 依据地图模式渲染城市标记或线路列表 */
    fun renderMapMode(mode: MapMode, routes: List<JalveNorItem>?) {
        // Stores the mode before drawing, even when city drawing returns early because the map
        // view or context is gone.
        mapMode = mode
        when (mode) {
            MapMode.CITY -> {
                // City mode replaces route lines with one marker per city aggregation; route mode
                // does the opposite.
                sheetRenderer.clearListLines()
                val renderer = sheetRenderer
                val cities = withState(viewModel) { state -> state.cityAggregations }
                // Returns early if the view is not ready; list lines are already cleared at this
                // point, but the old city markers stay.
                val mapView = renderer.mapViewProvider() ?: return
                val context = renderer.contextProvider() ?: return
                renderer.clearExtraMarkers()
                for (city in cities) {
                    val lat = city.location?.lat
                    val lng = city.location?.lon
                    // Cities with a missing or invalid coordinate get no marker and are logged and
                    // skipped.
                    val marker: XYMarker? = if (lat != null && lng != null && ParamProvider.isValidCoordinate(lat, lng)) {
                        val markerView = LayoutInflater.from(context)
                            .inflate(R.layout.view_marker_route_book, null, false)
                        MarkerViews.selectMarkerVariant(R.id.marker_route_city_bg_ll, markerView)
                        val background = markerView.findViewById<View>(R.id.marker_route_city_bg_ll)
                        val cityName = city.cityName ?: ""
                        val cityNameView = markerView.findViewById<FontWeightTextView>(R.id.marker_route_city_name)
                        cityNameView.text = cityName
                        cityNameView.visibility = if (!cityName.isBlank()) View.VISIBLE else View.GONE
                        MarkerViews.setTextById(
                            R.id.marker_route_city_count, markerView,
                            context.getString(R.string.road_book_city_route_count, city.routeCount ?: 0)
                        )
                        // The marker view is never attached to a window; it is rendered to a
                        // bitmap, and a null bitmap skips that city.
                        val bitmap = MarkerViews.renderToBitmap(0, background)
                        if (bitmap != null) {
                            val options = XYMarkerOptions()
                            options.position = XYLatLng(lat, lng)
                            options.iconBitmap = bitmap
                            // An anchor of (0.5, 1.0) puts the bottom centre of the bubble on the
                            // city coordinate.
                            options.anchorU = 0.5f
                            options.anchorV = 1.0f
                            // More routes draw on top, for example routeCount 12 gives zIndex 6512
                            // and a missing count gives 6500.
                            options.zIndex = (city.routeCount ?: 0) + 6500.0f
                            options.extraData = MarkerExtraData(city, false)
                            // Marks these markers for marker collision handling, which the map
                            // enables in onViewCreated.
                            options.mCollisions = arrayOf(XYClickTarget.MARKER)
                            mapView.getXYMapView().addMarker(options)
                        } else {
                            null
                        }
                    } else {
                        AppLog.logDebug("LordeVioLineRenderer", "buildCityMarker: 城市锚点无效，skip city=" + city.cityName)
                        null
                    }
                    if (marker != null) {
                        renderer.extraMarkers.add(marker)
                    }
                }
                // A single refresh after all markers are added, not one per marker.
                mapView.getXYMapView().refresh()
            }
            MapMode.ROUTE -> {
                sheetRenderer.clearExtraMarkers()
                // Explicit routes are drawn as given; with null, the full route list is filtered
                // by the presenter using its current filter flag.
                sheetRenderer.renderListRoutes(
                    routes ?: listPresenter.filterRoutes(routeList, listPresenter.isFilterEnabled)
                )
            }
        }
    }

    /** 渲染线路列表面板状态 */
    fun renderSheetState(state: RouteListState) {
        // Each state toggles the recycler, the status container and the loading view as a group;
        // the message states go through panel.showMessage.
        val panel = sheetController.listPanel
        val currentAdapter = panel.adapter
        val binding = panel.binding
        when (state) {
            is RouteListState.RouteList -> {
                binding.routeRecyclerView.visibility = View.VISIBLE
                binding.routeStatusContainer.visibility = View.GONE
                binding.routeListLoadingContainer.root.visibility = View.GONE
                panel.currentRoute = null
                val newItems = state.items
                // 首条线路变化时滚动回顶部
                val needsScrollToTop = panel.routes.isNotEmpty() &&
                        panel.routes.firstOrNull()?.jalveNorId != newItems.firstOrNull()?.jalveNorId
                panel.routes = newItems
                currentAdapter.setItems(newItems)
                // Scrolls to the top only when an existing list gets a different first route: old
                // first A and new first B scrolls, while a first fill from empty does not.
                if (needsScrollToTop) {
                    binding.routeRecyclerView.scrollToPosition(0)
                }
            }
            RouteListState.Idle -> {
                binding.routeRecyclerView.visibility = View.GONE
                binding.routeStatusContainer.visibility = View.GONE
                binding.routeListLoadingContainer.root.visibility = View.VISIBLE
                panel.currentRoute = null
                // Resets the adapter only when it still holds routes, which avoids a redundant
                // reload on repeated Idle renders.
                if (panel.routes.isNotEmpty()) {
                    panel.routes = emptyList()
                    currentAdapter.setItems(panel.routes)
                }
            }
            is RouteListState.Empty -> {
                // The filtered empty state offers a RESET action, the unfiltered one only text;
                // Error offers RETRY, and Loading and Retry show a message with no button.
                if (state.hasFilter) {
                    panel.showMessage(R.string.route_book_empty_tip, R.string.route_book_reset, RetryAction.RESET)
                } else {
                    panel.showMessage(R.string.route_book_empty_no_data, null, null)
                }
            }
            RouteListState.Error -> panel.showMessage(R.string.route_book_error_tip, R.string.route_book_retry, RetryAction.RETRY)
            RouteListState.Loading -> panel.showMessage(R.string.route_book_city_mode_tip, null, null)
            RouteListState.Retry -> panel.showMessage(R.string.route_book_location_fail, null, null)
        }
    }

    /** 渲染合集列表面板与合集线路 */
    fun renderCollectionState(routes: List<JalveNorItem>, focusCamera: Boolean, animate: Boolean) {
        val panel = sheetController.collectionListPanel
        // Works on the merged list from the presenter; when it is empty, only the empty state is
        // shown and nothing is focused or drawn.
        val filtered = listPresenter.mergeSelected(routes)
        if (filtered.isEmpty()) {
            panel.renderState(RouteListState.Empty(false))
            return
        }
        panel.renderState(RouteListState.RouteList(filtered))
        // The camera is focused on the route the renderer highlights before the routes are drawn.
        if (focusCamera) {
            val focus = collectionFocus
            val type = PageMode.COLLECTION_LIST
            focus.tryFocus(LordeVioLineRenderer.selectHighlightItem(filtered), type)
        }
        sheetRenderer.renderCollectionListRoute(filtered, animate)
    }

    /** 以当前位置重新拉取线路数据，无位置时显示定位失败 */
    fun refreshRoutes(listId: Int?) {
        val state = locationState
        // A fix of exactly (0.0, 0.0) is treated as no location, and both located coordinates must be
        // present. Otherwise old lines and markers are cleared and the Retry (location failed)
        // message is shown.
        val hasLocation = state.latObj != null && state.lngObj != null &&
                !(state.lat == 0.0 && state.lng == 0.0)
        if (!hasLocation) {
            sheetRenderer.clearListLines()
            sheetRenderer.clearExtraMarkers()
            renderSheetState(RouteListState.Retry)
            return
        }
        // The delegate keeps the coordinates of the last request.
        val delegate = mapDelegate
        delegate.lastLat = state.lat
        delegate.lastLng = state.lng
        // Without any selected tag, the request uses the default run-type condition; with tags,
        // the condition is null.
        val tags = filterBar.collectSelectedTags()
        val model = viewModel
        val runTypeCondition = if (tags.isEmpty()) RunTypeDefaults.defaultCondition else null
        val config = mapConfig
        val manager = listPresenter
        // The selected route's id is sent only while the presenter is locked; otherwise null.
        val currentRouteId = manager.selectedRoute?.jalveNorId?.takeIf { manager.isLocked }
        model.fetchLordeVioData(
            state.lat,
            state.lng,
            state.getLat(),
            state.getLng(),
            tags,
            listId,
            runTypeCondition,
            config,
            currentRouteId,
            true
        )
    }

    /** 加载分类分组与线路列表 */
    fun loadInitialData() {
        // When no tag groups are loaded, the filter bar is locked once and its selection callback
        // fires; it is not fired again while the bar stays locked.
        if (filterBar.tags.isEmpty()) {
            val filterBar = this.filterBar
            if (!filterBar.isLocked) {
                filterBar.isLocked = true
                filterBar.callback.onSelectionChanged()
            }
        }
        // Idle shows the loading view until the request started below returns.
        renderSheetState(RouteListState.Idle)
        // Passes the delegate's lastRadius as the list id.
        refreshRoutes(mapDelegate.lastRadius)
    }

    /** 计算指定面板对应的相机底部偏移（像素） */
    fun computeSheetPeekHeight(currentType: PageMode): Float {
        // NONE has no sheet, so the offset is 0.
        if (currentType == PageMode.NONE) return 0f
        val coordinator = sheetController
        val parent = coordinator.rootViewForPage(currentType).parent
        // The sheet parent's measured height is used when available; before layout it is 0, and an
        // estimate is used instead.
        var height = (parent as? View)?.height ?: 0
        if (height <= 0) {
            val binding = coordinator.binding
            val activity = binding.root.context as? Activity
            var availableHeight: Int? = null
            if (activity != null) {
                val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
                val statusBarPx = if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else 0
                if (statusBarPx > 0) {
                    val navHeightPx = if (ImmersionBar.isGesture(activity)) 0
                        else ImmersionBar.getNavigationBarHeight(activity)
                    // The estimate subtracts the status bar plus 66dp from the screen height, and
                    // the nav bar unless gesture navigation is on; the 66dp uses the system
                    // display density.
                    val topHeightPx = statusBarPx + android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 66f, android.content.res.Resources.getSystem().displayMetrics).toInt()
                    val remaining = binding.root.resources.displayMetrics.heightPixels - navHeightPx - topHeightPx
                    if (remaining > 0) {
                        availableHeight = remaining
                    }
                }
            }
            // Example estimate: 2400px screen, 80px status bar, gesture nav and density 3 give
            // 2400 - 0 - (80 + 198) = 2122; if no positive value comes out, the full screen height
            // is used.
            height = availableHeight ?: binding.root.resources.displayMetrics.heightPixels
        }
        // Example: height 1000 and halfExpandedRatio 0.5 give 500, truncated to an integer, times
        // 0.43 = 215.0.
        return (coordinator.behaviorForPage(currentType).halfExpandedRatio * height).toInt() * 0.43f
    }

    /** 各面板类型对应的选中线路 */
    fun resolveSelectedRoute(mapMode: PageMode, listStates: List<JalveNorItem>): JalveNorItem? = when (mapMode) {
        // The list page uses the presenter's selection directly; detail pages prefer loaded state
        // over the given list and the coordinator's copy.
        PageMode.LIST -> listPresenter.selectedRoute
        PageMode.DETAIL, PageMode.COLLECTION_DETAIL -> {
            // Falls back in order: the detail from view-model state, then the first given item,
            // then the coordinator's detail route.
            val selected = withState(viewModel) { state ->
                if (mapMode == PageMode.DETAIL) state.routeDetail() else state.collectionRouteDetail()
            } ?: listStates.firstOrNull() ?: sheetController.detailLordeVio
            // The chosen detail route is passed through adjustRoute before it is returned.
            selected?.let { listPresenter.adjustRoute(it) }
        }
        PageMode.COLLECTION_LIST -> {
            val routes = withState(viewModel) { state -> state.jalveNorSegments() }
            // On the collection list, the same highlight choice as renderCollectionState is made
            // from the segment list, or null if it is not loaded.
            routes?.let { LordeVioLineRenderer.selectHighlightItem(it) }
        }
        else -> null
    }

    /** 销毁地图、sheet 相关资源 */
    override fun onDestroyView() {
        AppLog.logDebug("LordeVioMainFragment", "onDestroyView 释放地图与 sheet 资源")
        // Teardown runs while the binding is still valid and finishes with super, after which the
        // view is released.
        deferredRunnable?.let { viewBinding.mapLoadingMask.removeCallbacks(it) }
        deferredRunnable = null
        val lineRenderer = sheetRenderer
        // List lines, the highlight route and extra markers are cleared before the map itself is
        // destroyed.
        lineRenderer.clearListLines()
        lineRenderer.clearHighlightRoute()
        lineRenderer.clearExtraMarkers()
        val md = mapDelegate
        val mapView = md.mapView
        // The camera listener is removed only if onViewCreated added it; the flag and pending
        // camera work are reset with it.
        if (md.mapInitComplete) {
            mapView.removeMapEventListener(md.cameraHandler)
            md.mapInitComplete = false
            md.pendingCenter = null
            md.pendingAction = null
        }
        // mapDestroyed makes onDestroyMap run at most once. Throwable is caught so a failed destroy
        // does not skip listener removal or super.onDestroyView.
        if (!md.mapDestroyed) {
            md.mapDestroyed = true
            try {
                mapView.onDestroyMap()
            } catch (e: Throwable) {
                AppLog.logError("LordeVioMapDelegate", "destroy: 销毁地图失败", e)
            }
        }
        // Each sheet listener added in onViewCreated is removed from its own panel and the
        // reference is cleared, so the listeners and their callback into this fragment are not
        // kept.
        val ctrl = sheetController
        ctrl.layoutListener?.let { ctrl.listPanel.sheetView.removeOnLayoutChangeListener(it) }
        ctrl.detailLayoutListener?.let { ctrl.detailPanel.sheetView.removeOnLayoutChangeListener(it) }
        ctrl.collectionListListener?.let { ctrl.collectionListPanel.sheetView.removeOnLayoutChangeListener(it) }
        ctrl.collectionDetailListener?.let {
            ctrl.collectionDetailPanel.sheetView.removeOnLayoutChangeListener(it)
        }
        ctrl.layoutListener = null
        ctrl.detailLayoutListener = null
        ctrl.collectionListListener = null
        ctrl.collectionDetailListener = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the location-disabled hint each time the page returns to the foreground.
        updateLocationButtonMessageVisible()
    }

    /**
     * 页面初始化入口：从 Bundle 提取 jalveNorId、中心点、缩放，
     * 初始化筛选栏、地图、BottomSheet 与聚焦器，然后渲染 Idle 状态。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 解析 deeplink 参数
        pendingJalveNorId = arguments?.getString("jalveNorId")?.takeIf { !it.isBlank() }
        val args = arguments
        // Camera arguments default to all null when the fragment has no arguments.
        val cameraArgs = if (args == null) {
            InitialCameraArgs(null, null, null)
        } else {
            val lat = readDouble(args, "centerLat")
            val lng = readDouble(args, "centerLng")
            val centerValid = lat != null && lng != null && ParamProvider.isValidCoordinate(lat, lng)
            // The centre is used only when both coordinates are present and valid; for example, a
            // latitude without a longitude is logged and both are dropped, while the zoom is still
            // kept.
            if ((lat != null || lng != null) && !centerValid) {
                AppLog.logWarn(
                    "LordeVioMainFragment",
                    "parseInitialCameraArgs: 中心点入参不完整或非法 lat=$lat lng=$lng，中心回落原逻辑"
                )
            }
            // Accepts numbers or numeric strings and clamps to the map's zoom range, for example
            // 25 becomes 20.0 and "abc" becomes null.
            val zoom = readDouble(args, "zoomLevel")?.let { it.toFloat().coerceIn(3.0f, 20.0f) }
            InitialCameraArgs(if (centerValid) lat else null, if (centerValid) lng else null, zoom)
        }
        // Stored on the location state so the first camera move can use it.
        locationState.pendingBounds = cameraArgs
        AppLog.logDebug("LordeVioLocationState", "applyInitialCameraArgs: $cameraArgs")

        // Created first because buildSheetState and the selection callback below read it.
        filterBar = RouteFilterBar(viewBinding, LordeVioMainFragmentCallback(this))
        sheetRenderer = LordeVioLineRenderer(
            { if (isViewReady()) viewBinding.mapView else null },
            { context },
            viewLifecycleOwner.lifecycleScope
        )
        // The filter reads the visible region lazily through the renderer's map provider, so it
        // gets null bounds once the view is gone.
        listPresenter = LordeVioMapFilter({ sheetRenderer.mapViewProvider()?.getXYMapView()?.getVisibleRegion()?.latLngBounds }, JoinAccumulator.helper)
        collectionFocus = LordeVioCameraFocus(CollectionLambda2(this, 4))
        // Sets list focus as pending, so focusFallback can later move to the user's location after
        // the first sheet layout.
        collectionFocus.onSheetEnter(PageMode.LIST, true)
        // Built after the presenter, which it needs; the four layout listeners below all call
        // focusFallback.
        val coordinator = LordeVioSheetCoordinator(viewBinding, listPresenter, LordeVioMainCallbacks(this))
        sheetController = coordinator
        // 注册 BottomSheet 布局监听器
        val onSheetLayoutChanged: () -> Boolean = { focusFallback() }
        coordinator.layoutListener = LayoutChangeListener(onSheetLayoutChanged, coordinator).also {
            coordinator.listPanel.sheetView.addOnLayoutChangeListener(it)
        }
        coordinator.detailLayoutListener = LayoutChangeListener(onSheetLayoutChanged, coordinator).also {
            coordinator.detailPanel.sheetView.addOnLayoutChangeListener(it)
        }
        coordinator.collectionListListener = LayoutChangeListener(onSheetLayoutChanged, coordinator).also {
            coordinator.collectionListPanel.sheetView.addOnLayoutChangeListener(it)
        }
        coordinator.collectionDetailListener = LayoutChangeListener(onSheetLayoutChanged, coordinator).also {
            coordinator.collectionDetailPanel.sheetView.addOnLayoutChangeListener(it)
        }

        val mapView = viewBinding.mapView
        val delegate = LordeVioMapDelegate(mapView, LordeVioLocationListener(this))
        mapDelegate = delegate
        // The map reports user-location changes, which the delegate forwards to
        // LordeVioLocationListener.
        mapView.getXYMapView().listenUserLocationChanged = true
        val xyMapView = mapView.getXYMapView()
        // This zoom range matches the clamp applied to the zoomLevel argument.
        xyMapView.setMiniZoomLevel(3.0f)
        xyMapView.setMaxZoomLevel(20.0f)
        xyMapView.xyMarkerCollisionEnabled = true
        xyMapView.setUISettings(XYUISettings(true, true, 83))
        xyMapView.setMapCustomStyle("YOUR_MAP_STYLE_ID")
        // The flag makes sure the camera listener is added once; onDestroyView resets it when
        // removing the listener.
        if (!delegate.mapInitComplete) {
            mapView.addMapEventListener(delegate.cameraHandler)
            delegate.mapInitComplete = true
        }

        // 系统返回键：逐级退回上一层面板，无上一层时执行返回按钮
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val ctrl = sheetController
                // Back moves one level up: detail to list, collection list to detail, collection
                // detail to collection list.
                val handled = when (ctrl.currentPage) {
                    PageMode.DETAIL -> {
                        ctrl.switchPage(PageMode.LIST, false)
                        true
                    }
                    PageMode.COLLECTION_LIST -> {
                        ctrl.switchPage(PageMode.DETAIL, false)
                        true
                    }
                    PageMode.COLLECTION_DETAIL -> {
                        ctrl.switchPage(PageMode.COLLECTION_LIST, false)
                        true
                    }
                    else -> false
                }
                // On the list page, back goes through the back button, whose debounced click
                // finishes the activity.
                if (!handled) {
                    viewBinding.ivBack.performClick()
                }
            }
        })

        // 事件绑定
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.btnLocation) { moveCameraToLocation() }
        // Debounced by 500ms so repeated taps do not finish the activity more than once.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.ivBack, 500L) { activity?.finish() }
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.routeMainCollectionTx, 500L) {
            sheetController.switchPage(PageMode.COLLECTION_LIST, true)
        }
        // 底部操作栏：开始 / 导航 / 分享
        val bottomBar = viewBinding.routeDetailBottomBarInclude
        // Start opens the map-app chooser; the navigation and share buttons have empty handlers.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(bottomBar.routeDetailBtnStart, 500L) { navigateToStart() }
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(bottomBar.routeDetailBtnNav, 500L) { }
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(bottomBar.routeDetailBtnShare, 500L) { }

        val statusBarGuard = ImmersionBar.with(this)
        val context = context
        // With gesture navigation the nav bar is transparent; otherwise it takes the sheet
        // background color.
        if (if (context != null) ImmersionBar.isGesture(context) else false) {
            statusBarGuard.transparentNavigationBar()
        } else {
            statusBarGuard.navigationBarColor(R.color.route_book_bottomsheet_bg)
        }
        // ImmersionBar uses the back button as the title bar, so it is offset below the status
        // bar.
        statusBarGuard.titleBar(viewBinding.ivBack)
        statusBarGuard.init()

        // The list starts in its loading state until data is requested.
        renderSheetState(RouteListState.Idle)

        // 扩大返回按钮点击区域
        val expand = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 20f, android.content.res.Resources.getSystem().displayMetrics).toInt()
        // Adds 20dp on each side of the back button's touch area.
        com.blankj.utilcode.util.ClickUtils.expandClickArea(viewBinding.ivBack, expand, expand, expand, expand)

        viewBinding.routeMainCollectionTx.visibility = View.GONE
        viewBinding.btnLocation.setIconSize(20)
        viewBinding.btnLocation.setCornerRadius(13)
        viewBinding.btnLocation.setMessageTextSize(12.0f)
        viewBinding.btnLocation.setIconMargin(8)
        // Posted so the hint is set after the button has been laid out.
        viewBinding.btnLocation.post { updateLocationButtonMessageVisible() }

        // Same one-time lock and selection trigger as loadInitialData; after the first call the
        // bar stays locked and the callback is not fired again.
        val filterBar = this.filterBar
        if (!filterBar.isLocked) {
            filterBar.isLocked = true
            filterBar.callback.onSelectionChanged()
        }
    }

    /** 面板布局完成后，若仍待聚焦列表则回落到当前位置 */
    fun focusFallback(): Boolean {
        // The fallback needs both a known location and a completed route-card request; otherwise
        // the caller gets false.
        if (locationState.getCoordinates() == null) return false
        // Completed means a final result, which can be success or failure.
        if (!withState(viewModel) { state -> state.routeCardList.complete }) return false
        val focus = collectionFocus
        val type = PageMode.LIST
        val onFallback: () -> Unit = { moveCameraToLocation() }
        // Fires only while list focus is still pending; setting it to NONE makes later layout
        // passes return false.
        if (focus.sheetType == type) {
            focus.sheetType = PageMode.NONE
            AppLog.logDebug("LordeVioCameraFocus", "focusFallback type=$type")
            onFallback()
            return true
        }
        return false
    }

    /** 缩放级别小于 8.5 时为城市模式，否则为线路模式 */
    fun currentMapMode(): MapMode {
        val zoom = mapDelegate.lastZoom
        // A zoom of 0 or below, such as before the first camera event, counts as route mode; for
        // example 7.2 gives CITY and 8.5 gives ROUTE.
        return if (zoom > 0.0 && zoom < 8.5) MapMode.CITY else MapMode.ROUTE
    }

    override fun invalidate() {
        // Each state change is rendered into the map, the sheets and the filter bar.
        withState(viewModel) { state -> AudioPlayer(this, 25)(state) }
        // Checked on every state change, but openPendingDetail does nothing once the pending id
        // has been consumed.
        withState(viewModel) { state ->
            if (state.routeCardList.complete) openPendingDetail()
        }
    }

    override fun getPageId(): String = "route_book_page"
    override fun getPageName(): String = "route_book_map"
    override fun getPageIndex(): Int = 84553
}
