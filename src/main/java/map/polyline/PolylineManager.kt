/*
 * Draws textured track lines on the map, one per numbered section, and keeps two maps keyed by
 * section: the line handles and the points each line shows. drawSection replaces a section's line
 * in one step, addPoints grows it batch by batch, and drawTrackPointsSequentially builds a new
 * line in timed batches with an optional moving cursor marker. All three get their line from
 * createPolyline. The map-side updates in the timed draw run on the main dispatcher.
 * clearPolylines clears every handle and empties both maps, so the next draw for any section
 * starts fresh.
 */
package map.polyline

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.TypedValue
import app.fragment.ServiceLocator
import app.log.AppLog
import app.signing.ParamProvider
import com.lorvodex.redmap.R
import com.lorvodex.redmap.XYPOIMapView
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import map.location.ZIndex
import map.model.XYPolylineOptions
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYMarkerOptions
import map.model.XYPoiCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PolylineManager(private val mapView: XYPOIMapView) {
    /**
     * Holds at most one line handle per section; each method that puts a new handle first clears
     * the previous one.
     */
    private val polylineMap: HashMap<Int, XYPoiCallback> by lazy { HashMap<Int, XYPoiCallback>() }

    // The points each section's line shows so far, for addPoints to extend.
    private val sectionPoints = HashMap<Int, ArrayList<XYLatLng>>()

    init {
        lazy(ServiceLocator(27))
    }

    /**
     * Calls onClear on each handle before dropping it, so the lines leave the map and are not just
     * forgotten here.
     */
    fun clearPolylines() {
        val it = this.polylineMap.entries.iterator()
        while (it.hasNext()) {
            it.next().value.onClear()
        }
        this.polylineMap.clear()
        this.sectionPoints.clear()
    }

    /** Shows or hides every section's line; a line's onLoading sets its visibility. */
    fun setTrackVisible(visible: Boolean) {
        for (polyline in this.polylineMap.values) {
            polyline.onLoading(visible)
        }
    }

    /**
     * Copies the points into the options, so later changes to the caller's list do not reach the
     * line; returns whatever the map view gives back, which may be null.
     */
    private fun createPolyline(
        points: List<XYLatLng>,
        width: Float,
        drawableResId: Int
    ): XYPoiCallback? {
        val options = XYPolylineOptions(null)
        options.points = ArrayList(points)
        options.width = width
        options.zIndex = ZIndex.ZIndexPolyline.indexValue
        options.lineCap = XYPolylineOptions.LineCap.LineCapButt
        options.texture =
            BitmapFactory.decodeResource(this.mapView.context.resources, drawableResId)
        return this.mapView.addCircle(options)
    }

    /**
     * Filters out invalid coordinates, then replaces the section's line and stored points; if the
     * map gives no line, the old line and points are left as they were.
     */
    fun drawSection(section: Int, points: MutableList<RedMapPoint>) {
        val latLngList = java.util.ArrayList<XYLatLng>()
        for (point in points) {
            if (ParamProvider.isValidNonZeroCoordinate(
                    point.latitude,
                    point.longitude
                )
            ) {
                latLngList.add(XYLatLng(point.latitude, point.longitude))
            }
        }
        AppLog.logDebug(
            "f",
            "绘制运动轨迹路线: " + section + "段   " + points.size + " "
        )
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is a 10 dp width converted with the
        // system display metrics.
        val polyline = this.createPolyline(
            latLngList,
            TypedValue.applyDimension(
                1,
                10.0f,
                Resources.getSystem().displayMetrics
            ),
            R.drawable.red_map_line_light_texture
        )
        if (polyline != null) {
            val old = this.polylineMap.get(section)
            old?.onClear()
            this.polylineMap.remove(section)
            this.polylineMap.put(section, polyline)
            this.sectionPoints[section] = latLngList
        }
        // Counts are compared after filtering. For example, 12 input points with 2 invalid ones
        // give 10 drawn points and this error log.
        if (latLngList.size < points.size) {
            AppLog.logError(
                "f",
                "存在无效经纬度点，已过滤掉无效点进行绘制！"
            )
        }
    }

    /**
     * Extends a section's line by one batch of points (invalid ones left out), making the line on
     * the section's first batch.
     */
    fun addPoints(section: Int, points: List<RedMapPoint>) {
        // The stored list is extended in place, so the points from earlier batches stay in the
        // line.
        val drawn = sectionPoints.getOrPut(section) { ArrayList() }
        for (point in points) {
            val latLng = XYLatLng(point.latitude, point.longitude)
            if (ParamProvider.isValidLocation(latLng)) drawn.add(latLng)
        }
        // Reuses the section's line or makes an empty one and stores it; if none can be made, the
        // points are kept but nothing is drawn.
        val polyline = polylineMap[section] ?: createPolyline(
            emptyList(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, Resources.getSystem().displayMetrics),
            R.drawable.red_map_line_light_texture
        )?.also { polylineMap[section] = it } ?: return
        polyline.onResult(ArrayList(drawn))
    }

    /**
     * Points are sent in batches of batchSize with delayMs between them, and the line is redrawn
     * with all points so far each time. For example, 25 points with batchSize 10 give batches
     * [0,10), [10,20) and [20,25). batchSize must be positive for the index to advance. With no
     * points the loop never runs and onPolylineDrawn is never called.
     */
    suspend fun drawTrackPointsSequentially(
        points: MutableList<RedMapPoint>,
        section: Int,
        delayMs: Long,
        batchSize: Int,
        onPolylineDrawn: (() -> Unit)?,
        cursorBitmap: Bitmap?,
        isClearMarker: Boolean
    ) {
        System.currentTimeMillis()
        AppLog.logDebug(
            "f",
            "    ↳ [drawTrackPointsSequentially] 开始 - section:" + section + ", 点数:" + points.size + ", batchSize:" + batchSize + " isClearMarker:" + isClearMarker
        )
        System.currentTimeMillis()
        // The coordinate conversion runs on the Default dispatcher, away from the main thread.
        val latLngList = withContext(Dispatchers.Default) {
            points.map { XYLatLng(it.latitude, it.longitude) }
        }
        val currentIndex = Ref.IntRef()
        val currentDrawnPoints = ArrayList<XYLatLng>(latLngList.size)
        System.currentTimeMillis()
        val polyline = this.createPolyline(
            emptyList(),
            TypedValue.applyDimension(
                1,
                10.0f,
                Resources.getSystem().displayMetrics
            ),
            R.drawable.red_map_line_light_texture
        )
        polyline?.let {
            // put returns the section's previous handle, which is cleared so two lines never stay
            // on the map for one section.
            polylineMap.put(section, it)?.onClear()
            // Shares the growing list with sectionPoints, so a later addPoints call extends this
            // same line.
            sectionPoints[section] = currentDrawnPoints
        }
        var cursor: XYMarker? = null
        System.currentTimeMillis()
        var totalDrawTime = 0L
        var batchCount = 0
        while (currentIndex.element < latLngList.size) {
            val batchEnd = minOf(
                currentIndex.element + batchSize,
                latLngList.size
            )
            val batchPoints = mutableListOf<XYLatLng>()
            for (i in currentIndex.element until batchEnd) {
                if (ParamProvider.isValidLocation(latLngList[i])) {
                    batchPoints.add(latLngList[i])
                }
            }
            currentDrawnPoints.addAll(batchPoints)
            // The cursor goes to the last point of the batch, taken before filtering. In the
            // 25-point example, that is index 9, then 19, then 24.
            val cursorPosition = latLngList[batchEnd - 1]
            val drawStartTime = System.currentTimeMillis()
            withContext(Dispatchers.Main) {
                polyline?.onResult(currentDrawnPoints)
                // This holds only on the first batch, because the index has not moved yet, so the
                // callback fires once.
                if (currentIndex.element == 0) {
                    onPolylineDrawn?.invoke()
                }
                if (cursorBitmap != null) {
                    if (cursor == null) {
                        val markerOpts = XYMarkerOptions()
                        markerOpts.position = cursorPosition
                        markerOpts.iconBitmap = cursorBitmap
                        markerOpts.anchorU = 0.5f
                        markerOpts.anchorV = 0.5f
                        markerOpts.setZIndex(ZIndex.ZIndexNormal)
                        cursor = this@PolylineManager.mapView.addMarker(markerOpts)
                    } else {
                        val c = cursor!!
                        c.setPosition(cursorPosition)
                    }
                }
            }
            val drawEndTime = System.currentTimeMillis()
            totalDrawTime += drawEndTime - drawStartTime
            currentIndex.element = batchEnd
            batchCount++
            kotlinx.coroutines.delay(delayMs)
        }
        // Sends the full point list one last time after the final batch.
        withContext(Dispatchers.Main) {
            polyline?.onResult(currentDrawnPoints)
        }
        // Without isClearMarker, the cursor stays on the map at the last batch's point.
        if (isClearMarker) {
            withContext(Dispatchers.Main) {
                cursor?.clear()
            }
        }
    }

    companion object {
        const val INITIAL_INDEX: Int = 0
    }
}
