/*
 * Draws and animates map layers on a SigmaMapView: country, province and city boundary polygons,
 * route-count markers, track markers and textured track polylines, plus camera moves. Each polygon
 * level runs the same way. A draw call first cancels that level's reuse flag. If the level's Done
 * flag is set, the kept polygons are shown again through fillPolygons. Otherwise a coroutine
 * fetches the boundaries, switches to the main thread and passes them to drawPolygonsInFrames,
 * whose completion sets Done. Both paths end in fadeInPolygons, and each level's Job, job
 * CancelFlag and reuse CancelFlag are the shared state that the draw, hide and reset calls read
 * and cancel.
 */
package app.map.polygon

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.dorbevo.sigma.run.R
import com.lorvodex.gaode.search.GaodeGeocodeService
import com.lorvodex.redmap.SigmaMapView

import app.log.AppLog
import app.map.event.MapEvent
import app.events.OnEventListener
import app.callaren.DiaryMarkerRouteInfo
import app.callaren.RegionLevel
import app.signing.ParamProvider
import app.cache2.AbConfigCache
import app.locale.LanguageHelper
import map.location.ZIndex
import app.media2.CountryCacheManager
import app.media2.DistrictCacheManager
import skin.SkinUtils
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYClickTarget
import map.model.XYMarkerOptions
import map.model.XYMapStateListener
import map.model.XYPoiCallback
import map.model.XYPolylineOptions
import map.model.XYUISettings
import map.model.MarkerExtraData
import track.model.CityRoutePoint
import track.model.CountryRoutePoint
import track.model.ProvinceRoutePoint
import track.model.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * zoomListener receives the zoom level of every MapCenterChanged event once setupMap has
 * registered the map listener; mapView and context are also used directly by other classes in the
 * package through the JvmField fields.
 */
class MapDelegate(
    @JvmField internal val mapView: SigmaMapView,
    @JvmField internal val context: Context,
    private val zoomListener: (Float) -> Unit
) {
    /**
     * 取消标志：运行中的逐帧绘制链据此决定是否中止后续绘制。
     */
    class CancelFlag {
        /**
         * Only ever set to true here; a cancelled flag is replaced by a new instance rather than
         * reset, so a drawing chain that holds an old flag stays stopped.
         */
        var cancelled = false
    }

    companion object {
        private const val TAG = "MapDelegate"
        /**
         * interpolateColors produces GRADIENT_STEPS + 1 colors, so 32 steps give 33 entries with
         * both end colors included.
         */
        private const val GRADIENT_STEPS = 32//动画步骤
        // frame interval uses refresh rate when available
        private const val FRAME_INTERVAL_FACTOR = 0.5f//刷新周期的50%作为帧间隔
        /**
         * Lower and upper clamp for the computed interval; a 240 Hz display gives 2 ms, raised to
         * 3.
         */
        private const val FRAME_INTERVAL_MIN_MS = 3L
        private const val FRAME_INTERVAL_MAX_MS = 12L
        /**
         * Returned when the view has no display or the display reports a refresh rate of zero or
         * less.
         */
        private const val FRAME_INTERVAL_DEFAULT_MS = 8L
    }

    /**
     * Created once per delegate and passed to DistrictCacheManager on every fetchDistrict call.
     */
    private val geocodeServiceForDrawing = GaodeGeocodeService(context)//行政区查询服务
    /**
     * Read only by shouldDrawPolygons in AUTO mode: 99 polygons are still animated, 100 or more
     * are not.
     */
    private val polygonVisibilityThreshold = 100//行政区域多边形最大显示数量阈值（超过该值自动隐藏）
    /**
     * Applied only when isHighlight is true in the city and province load jobs; rings with fewer
     * than 50 points are dropped before drawing.
     */
    internal val minPolygonPointCount = 50//单个行政区域多边形最小点数（低于该值过滤）
    /**
     * Holds the handles returned by addMarker in drawTrackMarkers; reset empties it.
     */
    private val trackMarkers = mutableListOf<XYMarker>()
    /**
     * Shared by city and province route-count markers, so both levels' markers end up in one list.
     */
    @JvmField internal val routeCountMarkers = mutableListOf<XYMarker>()
    /**
     * Remembers which track ids renderTrackOnMap has already drawn; reset and clearPolylines clear
     * it so every track is drawn again on the next call.
     */
    private val trackRenderer = TrackRenderTracker(0)
    /**
     * The four per-level lists are filled by the onPolygon callback while frames are drawn;
     * animatePolygons picks one by RegionLevel, and the hide methods call onStart on each entry
     * before clearing the list.
     */
    @JvmField internal val districtPolygons = mutableListOf<XYMapStateListener>()
    @JvmField internal val countryPolygons = mutableListOf<XYMapStateListener>()
    @JvmField internal val cityPolygons = mutableListOf<XYMapStateListener>()
    @JvmField internal val provincePolygons = mutableListOf<XYMapStateListener>()
    /**
     * Polyline handles from drawTrackPolylines; clearPolylines calls onClear on each before
     * forgetting them.
     */
    private val routePolylines = mutableListOf<XYPoiCallback>()
    /**
     * Polygon loads run on the IO dispatcher under a SupervisorJob, so one failing child job does
     * not cancel the other levels' loads.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val argbEvaluator = ArgbEvaluator()

    /**
     * Per level, the Job covers the IO fetch and the job flag covers the frame-by-frame drawing
     * that follows; a level counts as loading while either the job is active or the job flag
     * exists and is not cancelled, and a new load is skipped in that case.
     */
    private var cityJob: Job? = null//城市高亮区域协程（CoroutineScope.launch 返回，可直接 cancel）
    @JvmField internal var cityJobFlag: CancelFlag? = null//城市高亮区域逐帧绘制取消标志
    /**
     * Done flags are set only when the drawing's completion callback runs; reset sets them back to
     * false, which forces the next draw to fetch again.
     */
    @JvmField internal var districtDone = false//是否完成区域加载
    @JvmField internal var cityDone = false//是否完成城市加载（启用缓存）
    private var provinceJob: Job? = null
    @JvmField internal var provinceJobFlag: CancelFlag? = null
    @JvmField internal var provinceDone = false
    internal var countryJob: Job? = null
    @JvmField internal var countryJobFlag: CancelFlag? = null
    @JvmField internal var countryDone = false
    internal var districtJob: Job? = null
    internal var districtJobFlag: CancelFlag? = null//行政区域多边形绘制取消标志
    /**
     * The reuse flags cover the fillPolygons chain started when a level is already loaded; each
     * draw call cancels the previous one first, so two chains never walk the same list at once.
     */
    @JvmField internal var districtFlag: CancelFlag? = null//行政区域多边形缓存命中时的当帧绘制取消句柄
    @JvmField internal var cityFlag: CancelFlag? = null//城市多边形同上
    internal var provinceFlag: CancelFlag? = null
    @JvmField internal var countryFlag: CancelFlag? = null

    /**
     * The two marker layouts are inflated once and reused: each marker overwrites the text,
     * redraws the view into a fresh bitmap and moves on, so markers must be produced one after
     * another.
     */
    private var circleView: View
    private var circleTextView: TextView
    @JvmField internal var cityMarkerView: View
    @JvmField internal var cityNameView: TextView

    init{
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the views are never attached and get their size only from
        // the manual measure and layout done before each bitmap is drawn.
        circleView = inflater.inflate(R.layout.map_diary_circle_text_layout, null,false)
        circleTextView = circleView.findViewById(R.id.circleTextView)
        circleTextView.setTextColor(Color.BLACK)
        cityMarkerView = inflater.inflate(R.layout.city_marker_layout, null, false)
        cityNameView = cityMarkerView.findViewById(R.id.cityNameTextView)
    }

    fun drawCountryPolygons(//绘制国家级多边形
        countryPolygonsData: List<*>,
        alphaEvaluator: CaptureMode,
        isHighlight: Boolean = false,
        onAllDone: () -> Unit = {}
    ) {
        // Stops a reuse redraw that may still be running from an earlier call before deciding how
        // to draw this time.
        countryFlag?.cancelled = true
        countryFlag = null

        // Already loaded: show the kept polygons again instead of reading the boundary data.
        if (countryDone) {
            val flag = CancelFlag()
            countryFlag = flag
            fillPolygons(countryPolygons, true, flag) {
                fadeInPolygons(alphaEvaluator, countryPolygons.size, RegionLevel.COUNTRY, onAllDone)
            }
            return
        }

        val onDrawn: () -> Unit = {
            fadeInPolygons(alphaEvaluator, countryPolygons.size, RegionLevel.COUNTRY, onAllDone)
        }
        // With no input the fetch is skipped and the fade-in runs on whatever countryPolygons
        // currently holds, which may be nothing.
        if (countryPolygonsData.isEmpty()) {
            onDrawn()
            return
        }
        // Same guard as the city and province loads: a running IO job or an uncancelled frame flag
        // means a load is already in progress.
        val ioRunning = countryJob?.isActive == true
        val flag = countryJobFlag
        val frameRunning = flag != null && !flag.cancelled
        if (!ioRunning && !frameRunning) {
            // Entries that are not CountryRoutePoint are dropped silently, since the input list is
            // untyped.
            val countries = countryPolygonsData.filterIsInstance<CountryRoutePoint>()
            countryJob = scope.launch {
                // The drawer object is invoked with this coroutine's scope and gets onDrawn as its
                // completion.
                CountryPolygonDrawer(countries, false, this@MapDelegate, alphaEvaluator, onDrawn)(this)
            }
            return
        }
        // A skipped request never calls its own onAllDone; only the load already running will call
        // the callback it was given.
        AppLog.logDebug(TAG, "drawCountryDistrictPolygon 已在执行中 (io=$ioRunning, frame=$frameRunning)，跳过本次")
    }

    fun drawProvincePolygons(//绘制省级多边形
        provincePolygonsData: List<ProvinceRoutePoint>,
        alphaEvaluator: CaptureMode,
        isHighlight: Boolean = false,
        onAllDone: () -> Unit = {}
    ) {
        // Stops an earlier reuse redraw before choosing between reuse and a fresh load.
        provinceFlag?.cancelled = true
        provinceFlag = null

        if (provinceDone) {
            val flag = CancelFlag()
            provinceFlag = flag
            fillPolygons(provincePolygons, true, flag) {
                fadeInPolygons(alphaEvaluator, provincePolygons.size, RegionLevel.PROVINCE, onAllDone)
            }
            return
        }

        // isHighlight is passed on so the job can drop rings below minPolygonPointCount; the job
        // itself also returns straight to the callback when provinceDone is set.
        launchProvinceDistrictJob(provincePolygonsData, alphaEvaluator, isHighlight) {
            fadeInPolygons(alphaEvaluator, provincePolygons.size, RegionLevel.PROVINCE, onAllDone)
        }
    }

    fun drawCityPolygons(//绘制城市级多边形
        cityPolygonsData: List<CityRoutePoint>,
        alphaEvaluator: CaptureMode,
        isHighlight: Boolean = false,
        onAllDone: () -> Unit = {}
    ) {
        // 取消上一次复用绘制的句柄
        cityFlag?.cancelled = true
        cityFlag = null

        // 已加载过：直接复用已有多边形
        if (cityDone) {
            val flag = CancelFlag()
            cityFlag = flag
            fillPolygons(cityPolygons, true, flag) {
                fadeInPolygons(alphaEvaluator, cityPolygons.size, RegionLevel.CITY, onAllDone)
            }
            return
        }

        // Starts or skips the boundary load; fading begins only after all frames have been drawn
        // and cityDone is set.
        launchCityDistrictJob(cityPolygonsData, alphaEvaluator, isHighlight) {
            fadeInPolygons(alphaEvaluator, cityPolygons.size, RegionLevel.CITY, onAllDone)
        }
    }

    /**
     * 在地图上逐帧绘制多边形，列表为空时直接回调
     */
    fun drawPolygonsInFrames(
        fillColor: Int,
        strokeColor: Int,
        flag: CancelFlag,
        alphaEvaluator: CaptureMode,
        polygons: List<List<XYLatLng>>,
        onDone: () -> Unit,
        onPolygon: (XYMapStateListener, Int) -> Unit
    ) {
        // An empty list completes synchronously on the calling thread, so the Done flag and the
        // fade-in run before this method returns.
        if (polygons.isEmpty()) {
            onDone()
            return
        }
        // The first frame is posted to the view's message queue; the frame object receives this
        // delegate, the flag and both callbacks, so cancelling the flag is how callers stop it.
        mapView.post(PolygonFrameDrawFrame(fillColor, strokeColor, flag, this, alphaEvaluator, polygons, onDone, onPolygon))
    }

    /**
     * 查询行政区域多边形（政区缓存）
     */
    fun fetchDistrict(districtCode: String?, callback: (List<List<XYLatLng>>?) -> Unit) {
        // Only null and "" are rejected here; a blank code such as " " still goes to the cache
        // manager, unlike queryCountryFence, which rejects blanks.
        if (districtCode.isNullOrEmpty()) {
            AppLog.logError(TAG, "Invalid district code: $districtCode, skipping district")
            callback(null)
            return
        }
        try {
            // The success callback forwards the result unchanged, and the error callback ignores
            // both of its arguments and reports null.
            DistrictCacheManager.queryDistrictPolygons(
                geocodeServiceForDrawing,
                districtCode,
                { callback(it) },
                { _, _ -> callback(null) }
            )
        } catch (e: Exception) {
            // Covers exceptions thrown while the query starts; the callback then gets null just as
            // it does on a reported error.
            AppLog.logError(TAG, "DistrictCacheManager.getDistrict error: " + e.message)
            callback(null)
        }
    }

    /**
     * [fetchDistrict] 的挂起版本
     */
    suspend fun getDistrictSuspend(districtCode: String?): List<List<XYLatLng>>? =
        suspendCancellableCoroutine { continuation ->
            try {
                // The isActive check avoids resuming a continuation that was cancelled or already
                // resumed, for example when the callback and the catch below both fire.
                fetchDistrict(districtCode) { result ->
                    if (continuation.isActive) {
                        continuation.resume(result)
                    }
                }
            } catch (e: Throwable) {
                AppLog.logError(TAG, "getDistrictSuspend error, code=$districtCode, msg=${e.message}", e)
                if (continuation.isActive) {
                    // This path resumes with an empty list while fetchDistrict's own failures give
                    // null; the load jobs treat both as no polygons because they call
                    // filterNotNull and then flatten.
                    continuation.resume(emptyList())
                }
            }
        }

    /**
     * The Boolean called alphaEvaluator is passed through to VisiblePolygonsFrame, and all shown
     * callers pass true; an empty list calls onAllDone at once without posting.
     */
    fun fillPolygons(polys: List<XYMapStateListener>, alphaEvaluator: Boolean, flag: CancelFlag, onAllDone: () -> Unit) {
        if (polys.isEmpty()) {
            onAllDone()
            return
        }
        mapView.post(VisiblePolygonsFrame(flag, this, polys, alphaEvaluator, onAllDone))
    }

    /**
     * 绘制城市级路线点标记到地图 用于在地图上显示每个城市的路线数量信息
     *
     * @param cityPointResults 城市路线点绘制结果数据列表
     */
    fun drawCityRouteMarkers(cityPointResults: List<CityRoutePoint>) {
        // Marker z-index is the high-marker base plus the point's priority, so points with a
        // higher priority are drawn above others.
        val highMarkerIndex = ZIndex.ZIndexHighMarker.indexValue

        cityPointResults.forEach { result ->
            val lat = result.lat
            val lon = result.lng
            // 验证坐标有效性
            if (!ParamProvider.isValidNonZeroCoordinate(lat, lon)) {
                // Points at invalid or zero coordinates get no marker and are not counted in
                // routeCountMarkers.
                AppLog.logWarn(TAG, "drawRouteCountMarkers error Invalid  marker position: ($lat, $lon), skipping marker")
                return@forEach
            }

            val trackCount = result.trackCount
            // Stored on the marker through MarkerExtraData together with the position and count;
            // province markers use 8.9f in the same slot.
            val markerInfo = DiaryMarkerRouteInfo(lat, lon, 10.9f, trackCount)

            // With i18n enabled, a count of 3 gives "3", then a space unless the language is
            // Japanese or Korean, then the localized route-count string; otherwise a fixed Chinese
            // suffix follows the number.
            cityNameView.text =
                if (AbConfigCache.isCallaRenI18nEnabled()) {
                    "$trackCount${if (LanguageHelper.isJapaneseOrKorean()) "" else " "}${context.getString(com.lorvodex.labsi18n.R.string.diary_routeCount)}"
                } else {
                    "${trackCount}条路线"
                }

            val markerOpts = XYMarkerOptions().apply {
                position = XYLatLng(lat, lon)
                cityMarkerView.apply {
                    // Measuring with UNSPECIFIED lets the view take its own wrapped size for the
                    // new text, and layout gives it that width and height; without them
                    // createBitmap would get a zero size and throw.
                    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    layout(0, 0, measuredWidth, measuredHeight)
                }
                // Each marker gets its own bitmap, because the shared view is redrawn for the next
                // point.
                val bitmap = Bitmap.createBitmap(cityMarkerView.width, cityMarkerView.height, Bitmap.Config.ARGB_8888)
                cityMarkerView.draw(Canvas(bitmap))
                iconBitmap = bitmap
                // Bottom-center anchor puts the bottom edge of the view on the coordinate.
                anchorU = 0.5f
                anchorV = 1f
                zIndex = result.priority + highMarkerIndex
                mCollisions = arrayOf(XYClickTarget.MARKER)
                extraData = MarkerExtraData(markerInfo)
            }

            // addMarker may return null; such a marker is not tracked.
            mapView.getXYMapView().addMarker(markerOpts)?.let {
                routeCountMarkers.add(it)
            }
        }
    }

    /**
     * 绘制省份级路线点标记到地图 用于在地图上显示每个省份的路线数量信息
     *
     * @param provincePointResults 省份路线点绘制结果数据列表
     */
    fun drawProvinceRouteMarkers(provincePointResults: List<ProvinceRoutePoint>) {
        // Same steps as drawCityRouteMarkers, but with the normal z-index base instead of the high
        // one, and it reuses the city marker view and its text.
        val commonMarkerIndex = ZIndex.ZIndexNormal.indexValue

        provincePointResults.forEach { result ->
            val lat = result.lat
            val lon = result.lng
            // 验证坐标有效性
            if (!ParamProvider.isValidNonZeroCoordinate(lat, lon)) {
                AppLog.logWarn(TAG, "drawRouteCountMarkers error Invalid  marker position: ($lat, $lon), skipping marker")
                return@forEach
            }

            val trackCount = result.trackCount
            // The second constructor value differs from the city marker's 10.9f; the rest of the
            // marker info is built the same way.
            val markerInfo = DiaryMarkerRouteInfo(lat, lon, 8.9f, trackCount)

            cityNameView.text =
                if (AbConfigCache.isCallaRenI18nEnabled()) {
                    "$trackCount${if (LanguageHelper.isJapaneseOrKorean()) "" else " "}${context.getString(com.lorvodex.labsi18n.R.string.diary_routeCount)}"
                } else {
                    "${trackCount}条路线"
                }

            val markerOpts = XYMarkerOptions().apply {
                position = XYLatLng(lat, lon)
                cityMarkerView.apply {
                    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    layout(0, 0, measuredWidth, measuredHeight)
                }
                val bitmap = Bitmap.createBitmap(cityMarkerView.width, cityMarkerView.height, Bitmap.Config.ARGB_8888)
                cityMarkerView.draw(Canvas(bitmap))
                iconBitmap = bitmap
                anchorU = 0.5f
                anchorV = 1f
                zIndex = result.priority + commonMarkerIndex
                mCollisions = arrayOf(XYClickTarget.MARKER)
                extraData = MarkerExtraData(markerInfo)
            }

            // Province markers go into the same routeCountMarkers list as city markers.
            mapView.getXYMapView().addMarker(markerOpts)?.let {
                routeCountMarkers.add(it)
            }
        }
    }

    /**
     * 绘制轨迹标记到地图
     */
    fun drawTrackMarkers(track: List<Track>) {
        track.forEach { item ->
            val lat = item.endTrackPoint.latitude
            val lon = item.endTrackPoint.longitude
            // 验证坐标有效性
            if (!ParamProvider.isValidNonZeroCoordinate(lat, lon)) {
                AppLog.logWarn(TAG, "Invalid track marker position: ($lat, $lon), skipping marker")
                return@forEach
            }
            // The emoji text is set before the bitmap is drawn, so each marker captures its own
            // text.
            circleTextView.text = item.emojiMarker
            val markerOpts = XYMarkerOptions().apply {
                position = XYLatLng(lat, lon)
                // 确保视图已测量和布局
                circleView.apply {
                    // The view is measured and laid out only while it still has zero size, so
                    // later markers keep the size computed for the first marker's text.
                    if (width == 0 || height == 0) {
                        measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        layout(0, 0, measuredWidth, measuredHeight)
                    }
                }
                val bitmap = Bitmap.createBitmap(circleView.width, circleView.height, Bitmap.Config.ARGB_8888)
                circleView.draw(Canvas(bitmap))
                iconBitmap = bitmap
                anchorU = 0.5f
                // Center anchor places the middle of the circle on the track's end point.
                anchorV = 0.5f
                // Tracks with a higher score stack above others with the same normal base.
                zIndex = ZIndex.ZIndexNormal.indexValue + item.score
                mCollisions = arrayOf(XYClickTarget.MARKER)
            }
            mapView.getXYMapView().addMarker(markerOpts)?.let {
                trackMarkers.add(it)
            }
        }
    }

    /**
     * 绘制轨迹线到地图
     */
    fun drawTrackPolylines(track: List<Track>) {
        // Each track may have several sections, and each non-empty section becomes its own
        // polyline.
        track.forEach { diaryTrackInfo ->
            // 绘制轨迹
            diaryTrackInfo.sections?.forEach { trackSection ->
                // 跳过空轨迹段
                if (trackSection.points.isEmpty()) return@forEach

                val validPoints = trackSection.points
                    .filter { point ->
                        val isValid = ParamProvider.isValidCoordinate(point.latitude, point.longitude)
                        if (!isValid) {
                            AppLog.logWarn(TAG, "Invalid track point: (${point.latitude}, ${point.longitude})")
                        }
                        isValid
                    }
                    .map { XYLatLng(it.latitude, it.longitude) }
                if (validPoints.isEmpty()) {
                    AppLog.logError(TAG, "No valid points in track section, skipping draw")
                    return@forEach
                }

                // The light color string draws at the low z-index and every other color at the
                // polyline index, so light lines sit under dark ones.
                val enableIndex = if (diaryTrackInfo.color == "#07E882") ZIndex.ZIndexLow else ZIndex.ZIndexPolyline
                mapView.getXYMapView().addCircle(XYPolylineOptions().apply {
                    val bitmap = try {
                        // The light color string selects the light texture; "#13623A" and any
                        // other color, null included, select the dark texture.
                        when (diaryTrackInfo.color) {
                            "#13623A" -> BitmapFactory.decodeResource(mapView.context.resources, R.drawable.red_map_line_dark_texture)
                            "#07E882" -> BitmapFactory.decodeResource(mapView.context.resources, R.drawable.red_map_line_light_texture)
                            else -> BitmapFactory.decodeResource(mapView.context.resources, R.drawable.red_map_line_dark_texture)
                        }
                    } catch (e: Exception) {
                        // A decode failure leaves the polyline without a texture instead of
                        // skipping it.
                        e.printStackTrace()
                        null
                    }
                    texture = bitmap
                    lineCap = XYPolylineOptions.LineCap.LineCapRound
                    // 10 dp converted with the system display metrics; at a density of 3.0 that is
                    // 30 px.
                    width = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 10f, android.content.res.Resources.getSystem().displayMetrics)
                    points = validPoints
                    zIndex = enableIndex.indexValue
                    dottedLine = false
                })?.let {
                    routePolylines.add(it)
                }
            }
        }
    }

    /**
     * 增量绘制尚未绘制过的轨迹
     */
    fun renderTrackOnMap(tracks: List<Track>, isEdit: Boolean) {
        try {
            // The tracker keys on track id; the result is filtered back to Track because the
            // tracker works with untyped items.
            val newTracks = trackRenderer.filterUnrendered(tracks) { (it as Track).id }.filterIsInstance<Track>()
            // Nothing new to draw: this path only logs the count of tracks already rendered.
            if (newTracks.isEmpty()) {
                val renderedTracks = trackRenderer.trackPolylines as Set<*>
                AppLog.logDebug(TAG, "没有新跑道 跳过绘制。已绘制数量: ${renderedTracks.size}")
                return
            }

            val renderedTracks = trackRenderer.trackPolylines as Set<*>
            AppLog.logDebug(TAG, "待绘制跑道数: ${newTracks.size}, 已绘制数: ${renderedTracks.size}")
            drawTrackPolylines(newTracks)
            // In edit mode only polylines are drawn, but the ids are still recorded as rendered
            // below.
            if (!isEdit) {
                drawTrackMarkers(newTracks)
            }
            // 更新已绘制集合
            trackRenderer.addRenderedTracks(newTracks.map { it.id })
        } catch (e: Exception) {
            AppLog.logError(TAG, "renderTrackOnMap error: " + e.message)
        }
    }

    /**
     * AUTO 模式下多边形数 >= [polygonVisibilityThreshold] 时不播放动画
     */
    fun shouldDrawPolygons(alphaEvaluator: CaptureMode, summaryCount: Int): Boolean = when (alphaEvaluator) {
        // ENABLED always animates and DISABLED never does; when this returns false, the fade
        // methods call their callback at once with no animation.
        CaptureMode.ENABLED -> true
        CaptureMode.DISABLED -> false
        CaptureMode.AUTO -> summaryCount < polygonVisibilityThreshold
    }

    fun launchCityDistrictJob(
        cityPolygonsData: List<CityRoutePoint>,
        alphaEvaluator: CaptureMode,
        isHighlight: Boolean,
        onDrawn: () -> Unit
    ) {
        // Already loaded: report done immediately without fetching.
        if (cityDone) {
            onDrawn()
            return
        }
        val ioRunning = cityJob?.isActive == true
        val flag = cityJobFlag
        val frameRunning = flag != null && !flag.cancelled
        if (!ioRunning && !frameRunning) {
            cityJob = scope.launch {
                try {
                    val startTime = SystemClock.uptimeMillis()
                    // One async per city runs concurrently on the IO dispatcher; awaitAll keeps
                    // input order and rethrows the first failure, which the catch below logs.
                    val rawList = cityPolygonsData.map { item ->
                        async { getDistrictSuspend(item.cityCode)?.map { ArrayList(it) } }
                    }.awaitAll()
                    // Cities that returned null are dropped and every city's rings are merged:
                    // three cities with 2 rings, null and 1 ring give 3 polygons.
                    val polygons = rawList.filterNotNull().flatten()
                    val filtered = if (isHighlight) polygons.filter { it.size >= minPolygonPointCount } else polygons
                    AppLog.logDebug(
                        TAG,
                        "获取${cityPolygonsData.size}个城市的高亮区域：过滤前=${polygons.size}, 过滤后=${filtered.size}, 耗时=${SystemClock.uptimeMillis() - startTime}ms"
                    )
                    // List changes and map drawing happen on the main thread.
                    withContext(Dispatchers.Main) {
                        // Old polygons get onStart and are removed before the new set is drawn, so
                        // the list holds only the current load.
                        cityPolygons.forEach { it.onStart() }
                        cityPolygons.clear()
                        // A new flag for each run lets hideCityPolygons and reset stop this
                        // drawing chain.
                        val drawFlag = CancelFlag()
                        cityJobFlag = drawFlag
                        drawPolygonsInFrames(
                            SkinUtils.getColor(com.lorvodex.redmap.R.color.xymap_fill_color_city),
                            SkinUtils.getColor(com.lorvodex.redmap.R.color.xymap_stroke_color_city),
                            drawFlag,
                            alphaEvaluator,
                            filtered,
                            {
                                // cityDone is set only once every frame has finished, so later
                                // draws use the reuse path.
                                cityDone = true
                                onDrawn()
                            },
                            { polygon, _ -> cityPolygons.add(polygon) }
                        )
                    }
                } catch (e: Throwable) {
                    AppLog.logError(TAG, "drawCityDistrictPolygon error: ${e.message}", e)
                } finally {
                    // The field is cleared only if it still points at this coroutine's job, so a
                    // job launched after this one was cancelled is not wiped.
                    if (cityJob === coroutineContext[Job]) cityJob = null
                }
            }
            return
        }
        AppLog.logDebug(TAG, "drawCityDistrictPolygon 已在执行中 (io=$ioRunning, frame=$frameRunning)，跳过本次")
    }

    /**
     * Same flow as launchCityDistrictJob, using each point's provinceCode, the province colors,
     * provincePolygons and the province flags.
     */
    fun launchProvinceDistrictJob(
        provincePolygonsData: List<ProvinceRoutePoint>,
        alphaEvaluator: CaptureMode,
        isHighlight: Boolean,
        onDrawn: () -> Unit
    ) {
        if (provinceDone) {
            onDrawn()
            return
        }
        val ioRunning = provinceJob?.isActive == true
        val flag = provinceJobFlag
        val frameRunning = flag != null && !flag.cancelled
        if (!ioRunning && !frameRunning) {
            provinceJob = scope.launch {
                try {
                    val startTime = SystemClock.uptimeMillis()
                    // Province lookups run in parallel and any null results are dropped before the
                    // rings are merged.
                    val rawList = provincePolygonsData.map { item ->
                        async { getDistrictSuspend(item.provinceCode)?.map { ArrayList(it) } }
                    }.awaitAll()
                    val polygons = rawList.filterNotNull().flatten()
                    val filtered = if (isHighlight) polygons.filter { it.size >= minPolygonPointCount } else polygons
                    AppLog.logDebug(
                        TAG,
                        "获取${provincePolygonsData.size}个省份的高亮区域：过滤前=${polygons.size}, 过滤后=${filtered.size}, 耗时=${SystemClock.uptimeMillis() - startTime}ms"
                    )
                    withContext(Dispatchers.Main) {
                        // Previous province polygons get onStart and are removed before the new
                        // set is drawn.
                        provincePolygons.forEach { it.onStart() }
                        provincePolygons.clear()
                        val drawFlag = CancelFlag()
                        provinceJobFlag = drawFlag
                        drawPolygonsInFrames(
                            SkinUtils.getColor(com.lorvodex.redmap.R.color.xymap_fill_color_province),
                            SkinUtils.getColor(com.lorvodex.redmap.R.color.xymap_stroke_color_province),
                            drawFlag,
                            alphaEvaluator,
                            filtered,
                            {
                                // provinceDone is set only after every frame has been drawn, so
                                // later draws take the reuse path.
                                provinceDone = true
                                onDrawn()
                            },
                            { polygon, _ -> provincePolygons.add(polygon) }
                        )
                    }
                } catch (e: Throwable) {
                    AppLog.logError(TAG, "drawProvinceDistrictPolygon error: ${e.message}", e)
                } finally {
                    // Only this coroutine's own job reference is cleared.
                    if (provinceJob === coroutineContext[Job]) provinceJob = null
                }
            }
            return
        }
        AppLog.logDebug(TAG, "drawProvinceDistrictPolygon 已在执行中 (io=$ioRunning, frame=$frameRunning)，跳过本次")
    }

    /**
     * 查询国家围栏多边形：先查内存缓存，未命中时从本地数据加载并缓存
     */
    fun queryCountryFence(countryCode: String?, callback: (List<List<XYLatLng>>?) -> Unit) {
        if (countryCode.isNullOrBlank()) {
            AppLog.logError(TAG, "国家代码为空，跳过围栏查询")
            callback(null)
            return
        }
        if (countryCode.isNullOrBlank()) {
            AppLog.logError("CountryCacheManager", "国家代码为空，无法查询")
            callback(null)
            return
        }
        // A cache entry counts as a hit only if its polygon list is non-empty; an entry with no
        // polygons falls through to a reload from the local file.
        val cache = CountryCacheManager.fenceCache
        val cached = cache.get(countryCode)
        if (cached != null) {
            val polygons = cached.polygons
            if (!polygons.isNullOrEmpty()) {
                AppLog.logDebug("CountryCacheManager", "缓存命中: $countryCode")
                callback(polygons)
                return
            }
        }
        // The lookup value is a pair: first is the source handed to readFenceFile and second is a
        // label used in the call and in the logs.
        val localSource = CountryCacheManager.COUNTRY_FENCE_FILES[countryCode]
        if (localSource != null) {
            val source = localSource.first
            val label = localSource.second
            // Read synchronously on the calling thread; a null result means the read failed and
            // nothing is cached.
            val list = CountryCacheManager.readFenceFile(context, source, label)
            if (list != null) {
                cache.put(countryCode, CountryCacheManager.CountryFenceData(countryCode, list))
                AppLog.logDebug("CountryCacheManager", "net-本地加载成功并缓存: $label, polygon数量: ${list.size}")
                callback(list)
                return
            }
            AppLog.logDebug("CountryCacheManager", "net-本地加载失败: " + label)
        }
        AppLog.logWarn("CountryCacheManager", "net-缓存未命中且无本地数据: $countryCode")
        // Every path calls the callback exactly once before returning; null means no cached data
        // and no readable local file for this code.
        callback(null)
    }

    fun hideCityPolygons(alphaEvaluator: CaptureMode = CaptureMode.AUTO, onDone: () -> Unit = {}) {
        // Cancels the IO job and both drawing chains first, so no more polygons are added to the
        // list while it fades out.
        cityJob?.cancel()
        cityJob = null
        cityJobFlag?.cancelled = true
        cityJobFlag = null
        cityFlag?.cancelled = true
        cityFlag = null
        // With no polygons, onDone runs at once.
        if (cityPolygons.isEmpty()) {
            onDone()
        } else {
            // Polygons get onStart and the list is cleared only after the fade, so the animation
            // still reaches them; with DISABLED, or AUTO with 100 or more polygons, they are
            // cleared at once.
            fadeOutPolygons(alphaEvaluator, cityPolygons.size, RegionLevel.CITY) {
                cityPolygons.forEach { it.onStart() }
                cityPolygons.clear()
                onDone()
            }
        }
    }

    fun hideProvincePolygons(alphaEvaluator: CaptureMode = CaptureMode.AUTO, onDone: () -> Unit = {}) {
        // Same order as hideCityPolygons: stop the job and the chains, then fade, then call
        // onStart on each polygon and clear the list.
        provinceJob?.cancel()
        provinceJob = null
        provinceJobFlag?.cancelled = true
        provinceJobFlag = null
        provinceFlag?.cancelled = true
        provinceFlag = null
        if (provincePolygons.isEmpty()) {
            onDone()
        } else {
            fadeOutPolygons(alphaEvaluator, provincePolygons.size, RegionLevel.PROVINCE) {
                provincePolygons.forEach { it.onStart() }
                provincePolygons.clear()
                onDone()
            }
        }
    }

    fun setupMap() {
        // The settings values and the disabled my-location layer are fixed for every map set up
        // here.
        mapView.getXYMapView().setUISettings(XYUISettings(true, true, 83))

        mapView.getXYMapView().setMyLocationEnabled(false)
        mapView.addMapEventListener(object : OnEventListener {
            override fun onEvent(event: MapEvent) {
                when (event) {
                    is MapEvent.MapCenterChanged -> {
                        // Only MapCenterChanged events are forwarded, with the zoom level
                        // converted to Float; every other event is ignored.
                        val zoom = event.params.zoomLevel.toFloat()
                        zoomListener(zoom)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * 平滑移动地图相机
     *
     * @param zoom 目标缩放级别
     * @param lat 目标纬度
     * @param lng 目标经度
     */
    fun moveCamera(zoom: Float, lat: Double, lng: Double) {
        // Invalid coordinates are only logged and the camera stays put; note that zoom comes first
        // here but last in animateCamera.
        if (!ParamProvider.isValidCoordinate(lat, lng)) {
            AppLog.logError(TAG, "Invalid camera location: ($lat, $lng)")
            return
        }
        mapView.getXYMapView().animateCameraToZoom(XYLatLng(lat, lng), zoom)
    }

    /**
     * 以动画方式移动相机到指定位置和缩放级别
     */
    fun animateCamera(lat: Double, lng: Double, zoom: Float, duration: Long) {
        if (!ParamProvider.isValidCoordinate(lat, lng)) {
            AppLog.logError(TAG, "Invalid animate camera location: ($lat, $lng)")
            return
        }
        // Same coordinate check as moveCamera, but the caller supplies the duration.
        mapView.getXYMapView().animateCamera(XYLatLng(lat, lng), zoom, duration)
    }

    fun fadeInPolygons(alphaEvaluator: CaptureMode, count: Int, level: RegionLevel, onDone: () -> Unit) {
        // Gate shared with fadeOutPolygons: when animation is not allowed, onDone runs immediately
        // without changing colors.
        if (shouldDrawPolygons(alphaEvaluator, count)) {
            animatePolygons(true, level) { onDone() }
        } else {
            onDone()
        }
    }

    fun fadeOutPolygons(alphaEvaluator: CaptureMode, count: Int, level: RegionLevel, onDone: () -> Unit) {
        if (shouldDrawPolygons(alphaEvaluator, count)) {
            animatePolygons(false, level) { onDone() }
        } else {
            onDone()
        }
    }

    /**
     * 对指定级别的多边形播放填充色/描边色渐变动画
     */
    fun animatePolygons(fadeIn: Boolean, level: RegionLevel, onEnd: () -> Unit) {
        // A level with no polygons finishes at once, so callers waiting on onEnd are not left
        // hanging.
        if (level == RegionLevel.PROVINCE && provincePolygons.isEmpty()) {
            AppLog.logDebug(TAG, "No polygons to animation")
            onEnd()
            return
        }
        if (level == RegionLevel.CITY && cityPolygons.isEmpty()) {
            AppLog.logDebug(TAG, "No polygons to animation")
            onEnd()
            return
        }
        if (level == RegionLevel.DISTRICT && districtPolygons.isEmpty()) {
            AppLog.logDebug(TAG, "No polygons to animation")
            onEnd()
            return
        }
        if (level == RegionLevel.COUNTRY && countryPolygons.isEmpty()) {
            AppLog.logDebug(TAG, "No polygons to animation")
            onEnd()
            return
        }
        // Picks the live list of the level, which the color update listener then recolors.
        val polygons = when (level) {
            RegionLevel.DISTRICT -> districtPolygons
            RegionLevel.CITY -> cityPolygons
            RegionLevel.PROVINCE -> provincePolygons
            RegionLevel.COUNTRY -> countryPolygons
            else -> null
        }
        if (polygons.isNullOrEmpty()) return

        // District and city share the city colors; province and country share the province colors.
        val fillColor = if (level != RegionLevel.PROVINCE && level != RegionLevel.COUNTRY) {
            SkinUtils.getColor(com.lorvodex.redmap.R.color.xymap_fill_color_city)
        } else {
            SkinUtils.getColor(com.lorvodex.redmap.R.color.xymap_fill_color_province)
        }
        val strokeColor = if (level != RegionLevel.PROVINCE && level != RegionLevel.COUNTRY) {
            SkinUtils.getColor(com.lorvodex.redmap.R.color.xymap_stroke_color_city)
        } else {
            SkinUtils.getColor(com.lorvodex.redmap.R.color.xymap_stroke_color_province)
        }
        // Fade-in runs from 0, every channel including alpha zero, up to the skin color; fade-out
        // runs the other way.
        val fillStart = if (fadeIn) 0 else fillColor
        val fillEnd = if (fadeIn) fillColor else 0
        val strokeStart = if (fadeIn) 0 else strokeColor
        val strokeEnd = if (fadeIn) strokeColor else 0

        // A 300 ms linear run from 0 to 1; the update listener gets the precomputed color tables
        // instead of computing colors on each tick.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 300L
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            // Android also calls onAnimationEnd after a cancel, so onEnd still runs for a
            // cancelled animation.
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
                AppLog.logDebug(TAG, "Polygon fade out animation completed and polygons destroyed")
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        // Each table has 33 entries; a fade-in fill table starts at 0 and ends exactly at the fill
        // color.
        val fillColors = interpolateColors(fillStart, fillEnd)
        val strokeColors = interpolateColors(strokeStart, strokeEnd)
        animator.addUpdateListener(GradientAnimationListener(this, fillColors, fadeIn, strokeColors, polygons))
        animator.start()
    }

    /**
     * 隐藏屏幕上的标记
     */
    fun clearScreenMarkers() {
        // Does nothing when the map returns no screen markers.
        mapView.getXYMapView().mapScreenMarkers?.forEach { it.clear() }
    }

    /**
     * 清除所有多边形+清除标记+重置状态并取消任务
     */
    fun reset() {
        // The map is recycled first; the lists below then only drop their references to its
        // objects.
        mapView.getXYMapView().recycle()
        trackRenderer.clearRenderedTracks()
        routePolylines.clear()
        trackMarkers.clear()
        routeCountMarkers.clear()
        districtPolygons.clear()
        countryPolygons.clear()
        provincePolygons.clear()
        cityPolygons.clear()
        // With Done false, the next draw for each level fetches its boundaries again.
        countryDone = false
        provinceDone = false
        cityDone = false
        districtDone = false
        // 取消未完成的异步 polygon 加载，避免释放后的地图被继续渲染
        countryJob?.cancel()
        countryJob = null
        countryJobFlag?.cancelled = true
        countryJobFlag = null
        provinceJob?.cancel()
        provinceJob = null
        provinceJobFlag?.cancelled = true
        provinceJobFlag = null
        cityJob?.cancel()
        cityJob = null
        cityJobFlag?.cancelled = true
        cityJobFlag = null
        districtJob?.cancel()
        districtJob = null
        districtJobFlag?.cancelled = true
        districtJobFlag = null
        // The reuse flags are cancelled too, so no fillPolygons chain keeps running on the
        // recycled map.
        countryFlag?.cancelled = true
        countryFlag = null
        provinceFlag?.cancelled = true
        provinceFlag = null
        cityFlag?.cancelled = true
        cityFlag = null
        districtFlag?.cancelled = true
        districtFlag = null
    }

    /**
     * 清除所有轨迹线段
     */
    fun clearPolylines() {
        AppLog.logDebug(TAG, "clearPolyline clearPolyline.size = ${routePolylines.size}")
        // Each polyline gets onClear before its handle is dropped; clearing the tracker means the
        // next renderTrackOnMap draws every track again.
        routePolylines.forEach { it.onClear() }
        routePolylines.clear()
        trackRenderer.clearRenderedTracks()
    }

    /**
     * 按屏幕刷新率返回帧间隔（毫秒）
     */
    fun getFrameIntervalMs(): Long {
        // display is null while the view is detached, which gives the default of 8 ms.
        val refreshRate = mapView.display?.refreshRate ?: 0f
        if (refreshRate <= 0f) return FRAME_INTERVAL_DEFAULT_MS
        // 120 Hz: 1000 / 120 * 0.5 = 4.17, truncated to 4 ms; 30 Hz: 16.67, truncated to 16, then
        // clamped to 12.
        val intervalMs = (1000f / refreshRate * FRAME_INTERVAL_FACTOR).toLong()
        return intervalMs.coerceIn(FRAME_INTERVAL_MIN_MS, FRAME_INTERVAL_MAX_MS)
    }

    /**
     * 从[startColor]→[endColor]插值产出 [GRADIENT_STEPS]+1 个 ARGB 分段（ArgbEvaluator 逐 channel lerp）
     */
    fun interpolateColors(startColor: Int, endColor: Int): IntArray {
        // A new array on each call; index i uses fraction i / 32, so index 16 lies halfway between
        // the two colors in every ARGB channel.
        val totalSteps = GRADIENT_STEPS
        val result = IntArray(totalSteps + 1)
        for (i in 0..totalSteps) {
            val fraction = i.toFloat() / totalSteps.toFloat()
            result[i] = argbEvaluator.evaluate(fraction, startColor, endColor) as Int
        }
        return result
    }
}
