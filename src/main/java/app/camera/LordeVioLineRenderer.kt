/*
 * Draws route-book data on a SigmaMapView in two independent modes. List mode (renderListRoutes)
 * draws one line and one bubble marker per route, keyed by route id, and keeps a reverse map from
 * line title to route id. Highlight mode (drawSingleHighlightRoute) draws one route with start,
 * end and facility icons, and can grow the line from a coroutine. Each mode has a clear method
 * that bumps a generation counter (listGeneration or renderGeneration), so asynchronous work
 * launched earlier is handed a snapshot it can compare. The companion helpers turn locations into
 * coordinates and markers, and return null instead of throwing on bad input.
 */
package app.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.LifecycleCoroutineScope

import com.dorbevo.sigma.route.bean.JalveNorFacilityPoi
import com.dorbevo.sigma.route.bean.JalveNorLocation
import com.dorbevo.sigma.route.bean.JalveNorMapData
import com.dorbevo.sigma.run.R
import com.lorvodex.redmap.SigmaMapView

import app.coroutines.DistanceFormatter
import app.log.AppLog
import app.format2.TextUtils2
import app.signing.ImageLoader
import app.signing.ParamProvider
import app.jalvenor.JalveNorItem
import app.dispatch2.ActionDispatcher
import dispatch.DispatchLambda
import map.model.MarkerExtraData
import map.model.XYPolylineOptions
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYMarkerOptions
import map.model.XYPoiCallback

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import me.simple.fwtv.FontWeightTextView

/**
 * 路书路线渲染：把路书 mapData 转成地图上的线、标记和气泡。
 */
class LordeVioLineRenderer(
    val mapViewProvider: () -> SigmaMapView?,
    internal val contextProvider: () -> Context?,
    private val coroutineScope: LifecycleCoroutineScope
) {
    /**
     * 列表模式：所有路线的线
     * Key: routeId
     */
    private val listLinesById = mutableMapOf<String, XYPoiCallback>()

    /**
     * lineId -> routeId 映射
     */
    @JvmField internal val routeIdByLineId = mutableMapOf<String, String>()

    /**
     * 列表模式的标记
     */
    internal val markers = mutableMapOf<String, XYMarker>()

    /**
     * 列表模式：推荐路线高亮路线
     */
    private var highlightLine: XYPoiCallback? = null
    /**
     * The single bubble marker of the list-mode highlight route, cleared and nulled together with
     * highlightLine in clearListLines.
     */
    internal var highlightMarker: XYMarker? = null
    private var highlightRouteId: String? = null

    /**
     * 单条高亮路线的线与起终点标记
     */
    private var routeLine: XYPoiCallback? = null
    private var startMarker: XYMarker? = null
    /**
     * In highlight mode this is placed at endLocation, or at the last track point while the line
     * is animating.
     */
    @JvmField internal var endMarker: XYMarker? = null

    /**
     * 设施点标记列表
     */
    private val facilityMarkers = mutableListOf<XYMarker>()

    /**
     * 其余标记，由 clearExtraMarkers 统一清除
     */
    internal val extraMarkers = mutableListOf<XYMarker>()

    /**
     * Stateless helpers that need no renderer instance, so the mode-specific code and other
     * callers can share them.
     */
    companion object {
        private const val TAG = "LordeVioLineRenderer"

        // Maps each track point to XYLatLng, dropping points with a null lat or lon or that fail
        // ParamProvider.isValidCoordinate. Returns null when the mapData or track list is missing,
        // or when fewer than two points survive. For example, three points where one lacks lat
        // leave two, and the list is returned.
        @JvmStatic
        fun extractTrackPoints(item: JalveNorItem): List<XYLatLng>? {
            val trackPoints = item.mapData?.trackPoints ?: return null
            val mapped = trackPoints.mapNotNull { point ->
                val lat = point.lat
                val lng = point.lon
                if (lat == null || lng == null || !ParamProvider.isValidCoordinate(lat, lng)) {
                    null
                } else {
                    XYLatLng(lat, lng)
                }
            }
            // A line needs at least two points, so a single surviving point is treated like no
            // track at all.
            return if (mapped.size < 2) {
                TextUtils2.logConcat("validTrackPointsOrNull: 轨迹点不足，skip id=", item.jalveNorId, TAG)
                null
            } else {
                mapped
            }
        }

        // Returns null for a null location, a missing lat or lon, or a pair rejected by
        // isValidNonZeroCoordinate. This check is stricter-named than the one used for track
        // points.
        @JvmStatic
        fun toLatLng(loc: JalveNorLocation?): XYLatLng? {
            val lat = loc?.lat ?: return null
            val lng = loc.lon ?: return null
            if (!ParamProvider.isValidNonZeroCoordinate(lat, lng)) {
                return null
            }
            return XYLatLng(lat, lng)
        }

        // Logs the rejected raw coordinates and returns null, so callers can use ?.let or assign
        // null without extra checks.
        @JvmStatic
        fun addIconMarker(
            mapView: SigmaMapView,
            loc: JalveNorLocation?,
            drawableRes: Int,
            zIndex: Float
        ): XYMarker? {
            val latLng = toLatLng(loc)
            if (latLng == null) {
                AppLog.logInfo(TAG, "addIconMarker: 锚点无效 (${loc?.lat},${loc?.lon})")
                return null
            }
            return createMarker(mapView, latLng, drawableRes, zIndex)
        }

        // The decode is wrapped in runCatching, so a decode exception or a null bitmap both yield
        // a null marker. Anchors of 0.5 centre the icon on the position. The return is whatever
        // addMarker gives back.
        @JvmStatic
        fun createMarker(
            mapView: SigmaMapView,
            position: XYLatLng,
            drawableRes: Int,
            zIndex: Float
        ): XYMarker? {
            val safeContext = mapView.context
            val bitmap = runCatching { BitmapFactory.decodeResource(safeContext.resources, drawableRes) }.getOrNull()
                ?: return null
            val xyMapView = mapView.getXYMapView()
            val options = XYMarkerOptions()
            options.position = position
            options.iconBitmap = bitmap
            options.extraData = MarkerExtraData()
            options.anchorU = 0.5f
            options.anchorV = 0.5f
            options.zIndex = zIndex
            return xyMapView.addMarker(options)
        }

        /**
         * 优先取 bookType 为 1 的路书，否则取第一条
         */
        @JvmStatic
        fun selectHighlightItem(list: List<JalveNorItem>): JalveNorItem? {
            // For an empty list both lookups fail and null is returned; with [A(bookType 0),
            // B(bookType 1)] the result is B.
            return list.firstOrNull { it.bookType == 1 }
                ?: list.firstOrNull()
        }
    }

    /**
     * Not read or written anywhere in this class.
     */
    var lastRenderTime: Long = 0L

    /** 线纹理缓存 */
    private var lightTexture: Bitmap? = null
    /**
     * Decoded lazily on first use in drawRouteLine and then reused for every later line; a failed
     * decode stays null and is tried again next time.
     */
    private var darkTexture: Bitmap? = null

    /** 列表渲染代数 */
    var listGeneration = 0

    /** 高亮渲染代数 */
    var renderGeneration = 0

    /** view update 合流标记 */
    internal var refreshScheduled = false

    /**
     * The coroutine growing the animated highlight line; clearHighlightRoute cancels it.
     */
    private var renderJob: Job? = null

    /**
     * 输入缓存键：避免同轮重复绘制
     */
    private var highlightKey: HighlightKey? = null

    /**
     * 在路书起点添加气泡标记
     */
    fun addBubbleMarker(
        item: JalveNorItem,
        onAdded: (XYMarker) -> Any?
    ) {
        // Anchoring uses startLocation; an invalid or zero coordinate skips the marker entirely,
        // and no listener runs.
        val location = item.mapData?.startLocation
        val lat = location?.lat
        val lng = location?.lon

        if (lat == null || lng == null || !ParamProvider.isValidNonZeroCoordinate(lat, lng)) {
            TextUtils2.logConcat("addBubbleMarker: 锚点无效，skip id=", item.jalveNorId, TAG)
            return
        }

        val context = contextProvider() ?: return
        // Captures the list generation current at this call and gives it to MarkerAddAction with
        // the item and coordinates, because the bitmap is produced later by a callback and
        // clearListLines may run meanwhile.
        val snapshot = listGeneration
        val listener = MarkerAddAction(
            this,
            snapshot,
            item,
            lat,
            lng,
            onAdded
        )
        val errorListener: (Throwable) -> Unit = { error ->
            AppLog.logError("LordeVioLineRenderer", "addBubbleMarker: 生成 marker 位图失败 id=${item.jalveNorId}", error)
        }

        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.view_marker_route_book, null, false)

        val isRecommended = item.recommendType == 1
        val isVideoRecommended = item.recommendType == 2
        val hasPhoto = !item.thumbnailUrl.isNullOrEmpty()

        // Picks one of three layout variants: recommended with photo, recommended without photo,
        // or normal. recommendType 1 and 2 are handled the same here.
        when {
            (isRecommended || isVideoRecommended) && hasPhoto -> {
                val bgContainer = root.findViewById<View>(R.id.marker_route_recommend_withpic_fl)
                val bottomContainer = root.findViewById<View>(R.id.marker_route_recommend_withpic_bg_ll)
                MarkerViews.selectMarkerVariant(R.id.marker_route_recommend_withpic_fl, root)
                MarkerViews.setTextById(R.id.marker_route_recommend_withpic_badge, root, item.badgeTip ?: "")
                val nameContainer = root.findViewById<FontWeightTextView>(R.id.marker_route_recommend_withpic_name)
                nameContainer.text = DistanceFormatter.formatName(item)
                MarkerViews.setTextById(
                    R.id.marker_route_recommend_withpic_distance,
                    root,
                    MarkerViews.formatDistance(item.distance)
                )

                MarkerViews.setMarkerBackground(bottomContainer, nameContainer, true)

                val photoUrl = item.thumbnailUrl.orEmpty()
                val ivPhoto = bgContainer.findViewById<ImageView>(R.id.marker_route_recommend_withpic_photo)
                // 照片背景设为透明
                ivPhoto?.setBackgroundColor(android.graphics.Color.TRANSPARENT)

                // sizePx rounds 50dp to pixels; at density 3 it is 150, and at 2.625 it is 131
                // (131.25 + 0.5 truncated). When the view has no photo slot, the container is
                // rendered directly with 12 instead of the 0 used by the other variants.
                if (photoUrl.isNotEmpty() && ivPhoto != null) {
                    val sizePx = (50f * context.resources.displayMetrics.density + 0.5f).toInt() // 50dp 转 px
                    ImageLoader.loadBitmap(
                        photoUrl, sizePx, sizePx, 0f, PhotoMarkerCallback(
                            ivPhoto,
                            bgContainer,
                            listener,
                            errorListener
                        ), 0
                    )
                } else {
                    MarkerViews.renderInto(bgContainer, listener, errorListener, 12)
                }
            }

            isRecommended || isVideoRecommended -> {
                val bgContainer = root.findViewById<View>(R.id.marker_route_recommend_bg_ll)
                MarkerViews.selectMarkerVariant(R.id.marker_route_recommend_bg_ll, root)
                MarkerViews.setTextById(R.id.marker_route_recommend_badge, root, item.badgeTip ?: "")
                val nameContainer = root.findViewById<FontWeightTextView>(R.id.marker_route_recommend_name)
                nameContainer.text = DistanceFormatter.formatName(item)
                MarkerViews.setTextById(
                    R.id.marker_route_recommend_distance,
                    root,
                    MarkerViews.formatDistance(item.distance)
                )

                MarkerViews.setMarkerBackground(bgContainer, nameContainer, true)
                MarkerViews.renderInto(bgContainer, listener, errorListener, 0)
            }

            else -> {
                val bgContainer = root.findViewById<View>(R.id.marker_route_normal_bg_ll)
                MarkerViews.selectMarkerVariant(R.id.marker_route_normal_bg_ll, root)
                val nameContainer = root.findViewById<FontWeightTextView>(R.id.marker_route_normal_name)
                nameContainer.text = DistanceFormatter.formatName(item)
                MarkerViews.setTextById(
                    R.id.marker_route_normal_distance,
                    root,
                    MarkerViews.formatDistance(item.distance)
                )

                MarkerViews.setMarkerBackground(bgContainer, nameContainer, false)
                MarkerViews.renderInto(bgContainer, listener, errorListener, 0)
            }
        }
    }

    /**
     * 绘制单条路线的线
     *
     * @param trackPoints 点集列表
     * @param isHighlight 是否为高亮路线
     */
    private fun drawRouteLine(
        mapView: SigmaMapView,
        item: JalveNorItem,
        isHighlight: Boolean,
        trackPoints: List<XYLatLng>? = null
    ): XYPoiCallback? {
        // An explicit trackPoints list wins, even if empty; only a null argument falls back to
        // extractTrackPoints, and a null from that aborts the draw.
        val points = trackPoints ?: extractTrackPoints(item) ?: return null

        // zIndex 按推荐类型区分
        val baseZIndex = when (item.recommendType) {
            2 -> 3000f
            1 -> 2000f
            else -> 1000f
        }

        val lineMap = mapView.getXYMapView()

        var textureBitmap: Bitmap? = null

        // 纹理只解码一次并缓存；拿不到 Resources 时不带纹理
        val res = contextProvider()?.resources ?: mapViewProvider()?.context?.resources
        if (res != null) {
            if (isHighlight) {
                if (lightTexture == null) {
                    lightTexture = BitmapFactory.decodeResource(res, R.drawable.red_map_line_light_texture)
                }
                textureBitmap = lightTexture
            } else {
                if (darkTexture == null) {
                    darkTexture = BitmapFactory.decodeResource(res, R.drawable.red_map_route_line_dark_texture)
                }
                textureBitmap = darkTexture
            }
        }

        val polygonOptions = XYPolylineOptions(null)
        polygonOptions.texture = textureBitmap
        polygonOptions.lineCap = XYPolylineOptions.LineCap.LineCapRound
        // Width is 10dp converted with the system display metrics; at density 3 this is 30px.
        polygonOptions.width = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 10f, android.content.res.Resources.getSystem().displayMetrics)
        polygonOptions.points = ArrayList(points)
        polygonOptions.zIndex = baseZIndex - (item.mapData?.markerPriority ?: 0)
        polygonOptions.dottedLine = false

        // The points are copied into a new ArrayList before the options go to addCircle, whose
        // returned callback is what callers store and later clear.
        return lineMap.addCircle(polygonOptions)
    }

    /**
     * 清除其余标记
     */
    fun clearExtraMarkers() {
        // Each marker is cleared from the map before the list is emptied, so nothing stays drawn
        // without a reference.
        extraMarkers.forEach { it.clear() }
        extraMarkers.clear()
    }

    /**
     * 清除列表模式的所有线
     */
    fun clearListLines() {
        AppLog.logDebug(TAG, "clearListLines: 清除列表路线")
        // The increment comes first, so any bubble callback still pending holds an older
        // generation than the current one.
        listGeneration++
        listLinesById.values.forEach { it.onClear() }
        listLinesById.clear()
        routeIdByLineId.clear()
        markers.values.forEach { it.clear() }
        markers.clear()
        highlightLine?.onClear()
        highlightLine = null
        highlightMarker?.clear()
        highlightMarker = null
        highlightRouteId = null
    }

    /**
     * 清除高亮路线
     */
    fun clearHighlightRoute() {
        // Bumps the generation and cancels the job before removing the line, so the animation
        // coroutine can see it is stale. Resetting highlightKey makes the next
        // drawSingleHighlightRoute redraw even with identical input.
        renderGeneration++
        renderJob?.cancel()
        renderJob = null
        highlightKey = null
        routeLine?.onClear()
        routeLine = null
        startMarker?.clear()
        startMarker = null
        endMarker?.clear()
        endMarker = null
        facilityMarkers.forEach { it.clear() }
        facilityMarkers.clear()
    }

    /**
     * 添加设施点标记
     */
    fun addFacilityMarkers(
        mapView: SigmaMapView,
        data: JalveNorMapData?
    ) {
        val facilities = data?.facilityPois ?: return
        for (item in facilities) {
            // Only types 1, 2 and 99 get an icon; any other type is skipped via continue. Facility
            // icons use zIndex 4000, which sits below the end (4999) and start (5000) icons.
            val icon = when (item.type) {
                1 -> R.drawable.ic_map_marker_wc
                2 -> R.drawable.ic_map_marker_water
                99 -> R.drawable.ic_map_marker_gift
                else -> continue
            }
            addIconMarker(mapView, item.location, icon, 4000f)?.let {
                facilityMarkers.add(it)
            }
        }
    }

    /**
     * 绘制单条高亮路线及起终点、设施点标记；animate 为 true 时线路逐步绘制
     */
    fun drawSingleHighlightRoute(item: JalveNorItem, animate: Boolean) {
        val mapView = mapViewProvider() ?: return
        // Collects every input that affects the drawing into a data class, so a second call with
        // equal fields returns early instead of flicker-redrawing.
        val key = HighlightKey(
            item.jalveNorId,
            item.name,
            item.parentName,
            item.bookType,
            item.distance,
            item.thumbnailUrl,
            item.mapData?.trackPoints,
            item.mapData?.centerLocation,
            item.mapData?.startLocation,
            item.mapData?.endLocation,
            item.mapData?.facilityPois,
            item.mapData?.markerPriority
        )
        if (key == highlightKey) {
            AppLog.logDebug(TAG, "drawSingleHighlightRoute: 绘制输入未变化，跳过重绘 id=" + item.jalveNorId)
            return
        }
        // Clearing must precede storing the new key, because clearHighlightRoute resets
        // highlightKey to null.
        clearHighlightRoute()
        highlightKey = key
        val points = extractTrackPoints(item)
        // With no usable track, only the start, end and facility icons are drawn.
        if (points == null) {
            val data = item.mapData
            startMarker = addIconMarker(mapView, data?.startLocation, R.drawable.ic_map_marker_start, 5000f)
            endMarker = addIconMarker(mapView, data?.endLocation, R.drawable.ic_map_marker_end, 4999f)
            addFacilityMarkers(mapView, data)
            return
        }
        if (!animate) {
            routeLine = drawRouteLine(mapView, item, true, points)
            val data = item.mapData
            startMarker = addIconMarker(mapView, data?.startLocation, R.drawable.ic_map_marker_start, 5000f)
            endMarker = addIconMarker(mapView, data?.endLocation, R.drawable.ic_map_marker_end, 4999f)
            addFacilityMarkers(mapView, data)
            return
        }
        // 先以空点集建线，再由协程逐步填充
        val line = drawRouteLine(mapView, item, true, emptyList())
        routeLine = line
        val data = item.mapData
        startMarker = addIconMarker(mapView, data?.startLocation, R.drawable.ic_map_marker_start, 5000f)
        // If the line could not be created, there is nothing to animate, so the end icon and
        // facilities are drawn at once. The facility markers are otherwise left to the animation
        // path.
        if (line == null) {
            endMarker = addIconMarker(mapView, item.mapData?.endLocation, R.drawable.ic_map_marker_end, 4999f)
            addFacilityMarkers(mapView, item.mapData)
        } else {
            val generation = renderGeneration
            // The end icon goes at the last track point rather than endLocation, and
            // renderGeneration is snapshotted after clearHighlightRoute has bumped it.
            endMarker = createMarker(mapView, points.last(), R.drawable.ic_map_marker_end, 4999f)
            renderJob = coroutineScope.launch {
                startHighlightGrowAnimation(this@LordeVioLineRenderer, generation, points, item, mapView, line)
            }
        }
    }

    /**
     * 渲染合集列表路线：只高亮选中的一条
     */
    fun renderCollectionListRoute(list: List<JalveNorItem>, animate: Boolean) {
        AppLog.logDebug(TAG, "renderCollectionListRoute: 渲染合集列表路线 animate=$animate")
        // A null result means the list was empty.
        val item = selectHighlightItem(list)
        if (item == null) {
            AppLog.logInfo(TAG, "renderCollectionListRoute: 合集列表为空，skip")
            return
        }
        drawSingleHighlightRoute(item, animate)
    }

    /**
     * 渲染列表路线：recommendType 为 1 的路线作为高亮线，其余作为普通线
     */
    fun renderListRoutes(list: List<JalveNorItem>) {
        val mapView = mapViewProvider() ?: return
        // Clearing first empties listLinesById and resets highlightRouteId, so the duplicate
        // checks below only catch repeats within this same list.
        clearListLines()
        AppLog.logDebug(TAG, "renderListRoutes: 渲染列表路线 路线数量 = " + list.size)
        for (item in list) {
            val routeId = item.jalveNorId
            if (routeId.isNullOrEmpty()) {
                continue
            }
            if (item.recommendType != 1) {
                if (listLinesById.containsKey(routeId)) {
                    continue
                }
                // recommendType 2 routes get the light texture; all other non-1 routes get the
                // dark one. A route with no drawable track is skipped without a bubble.
                val line = drawRouteLine(mapView, item, item.recommendType == 2, null) ?: continue
                listLinesById[routeId] = line
                // The line title is recorded so that a tapped line can be traced back to its route
                // id.
                routeIdByLineId[line.title] = routeId
                addBubbleMarker(item, DispatchLambda(12, this, routeId))
                continue
            }
            if (highlightRouteId == routeId && highlightLine != null) {
                continue
            }
            val line = drawRouteLine(mapView, item, true, null) ?: continue
            // A later recommendType 1 route replaces an earlier one, so the old line and its
            // reverse mapping are dropped first.
            highlightLine?.let {
                routeIdByLineId.remove(it.title)
                it.onClear()
            }
            highlightLine = line
            highlightRouteId = routeId
            routeIdByLineId[line.title] = routeId
            addBubbleMarker(item, ActionDispatcher(this, 13))
        }
        // An empty list only clears the map and schedules no refresh.
        if (list.isNotEmpty()) {
            scheduleRefresh()
        }
    }

    /**
     * 合并刷新：同一时刻只投递一次
     */
    fun scheduleRefresh() {
        // While the flag is set, further calls return at once, so many renders in one pass post a
        // single task. When the map view is gone, the flag stays false.
        if (refreshScheduled) {
            return
        }
        val mapView = mapViewProvider() ?: return
        refreshScheduled = true
        mapView.post(androidx.activity.ObjectActionTask(this, 18))
    }

    /**
     * Equality of all fields, including the location and POI lists, decides whether
     * drawSingleHighlightRoute skips the redraw.
     */
    data class HighlightKey(
        val jalveNorId: String?,
        val name: String?,
        val parentName: String?,
        val bookType: Int?,
        val distance: Long?,
        val thumbnailUrl: String?,
        val trackPoints: List<JalveNorLocation>?,
        val centerLocation: JalveNorLocation?,
        val startLocation: JalveNorLocation?,
        val endLocation: JalveNorLocation?,
        val facilityPois: List<JalveNorFacilityPoi>?,
        val markerPriority: Int?
    )
}
