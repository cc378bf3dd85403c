/*
 * Shows school badge markers, dashed AOI fence polygons and a single corner bubble on a map, and
 * switches them as zoom, activity and the user's position change. Callers create markers through
 * addSchoolMarker (SchoolIconCallback does so once badge images finish loading), fill
 * schoolAoiPolygons, set zoomLevel and the reference points, then call applyZoomLevelConstraint or
 * updateBubblePosition. The flags schoolMarkersHidden and aoiPolygonsHidden remember the last
 * applied state, so map side effects run only when a zoom threshold is crossed. Marker titles are
 * the keys that tie each marker to its school data and its view. Clicking a bubble stores a
 * per-account flag that stops bubbles from being shown again.
 */
package app.home

import app.account3.AccountManager
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.dorbevo.sigma.run.view.GameoverBubbleView
import com.dorbevo.sigma.run.view.TopRunSchoolMarkerView
import com.lorvodex.redmap.SigmaMapView
import app.log.AppLog
import epoxy2.GameoverBubbleRunnable
import map.location.ZIndex
import map.model.XYClickTarget
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYMarkerOptions
import map.model.XYPolygonOptions
import map.model.XYMapStateListener
import app.zalnoren.proto.EventType
import app.school.FencePoint
import app.school.SchoolFenceBubble
import app.storage.KeyValueStore
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

/**
 * 校徽 Marker、学校 AOI 围栏多边形和四角 Bubble 的显示管理器。
 * 负责 TopSchoolMarker 的绘制与曝光、AOI 围栏多边形、Bubble 角点计算与定位。
 */
internal class GameoverBubbleManager(
    val mapViewProvider: () -> SigmaMapView?,
    val bubbleLeftTop: GameoverBubbleView,
    val bubbleRightTop: GameoverBubbleView,
    val bubbleLeftBottom: GameoverBubbleView,
    val bubbleRightBottom: GameoverBubbleView,
    val zoomLevelProvider: () -> Float,
    val onSchoolSelected: (SchoolFenceBubble) -> Unit,
) {
    // 计算气泡方位的参照点（起点 / 终点）以及用户位置
    var startPoint: XYLatLng? = null
    var endPoint: XYLatLng? = null
    /**
     * userPoint decides whether a bubble is needed at all; while it is null, updateBubblePosition
     * does nothing and onBubbleClick skips the camera move.
     */
    var userPoint: XYLatLng? = null
    // 为 true 时优先用 endPoint 作参照点，缺失时退回 startPoint
    var useEndPoint = false

    // 追踪当前应显示的气泡角（避免重复 resetState 导致动画中段被重置）
    var currentBubbleCorner: BubbleCorner? = null
    var selectedSchoolRanking: Int? = null
    // 当前选中的学校名称（用于打点）
    var selectedSchoolName: String? = null

    // zoom <= 12 时校徽 Marker 与围栏处于隐藏状态
    var schoolMarkersHidden = false
    // zoom > 16 时围栏多边形处于隐藏状态
    var aoiPolygonsHidden = false
    // 大气泡距上边距 180dp，小气泡 110dp
    var largeBubbles = false

    // 为 false 时不展示校徽与气泡
    var isActive = true
    /**
     * Markers are kept in insertion order, and the list size at insertion becomes the title
     * suffix, so titles stay unique as long as the list only grows.
     */
    val schoolMarkers = mutableListOf<XYMarker>()
    // markerTitle -> SchoolFenceBubble 映射
    val schoolDataByMarkerId = mutableMapOf<String, SchoolFenceBubble>()
    // markerTitle -> TopRunSchoolMarkerView 映射（用于校徽曝光上报）
    val schoolMarkerViews = mutableMapOf<String, TopRunSchoolMarkerView>()
    /**
     * Every threshold check here reads this field instead of querying the map, so it must be
     * updated before applyZoomLevelConstraint or updateBubblePosition is called.
     */
    var zoomLevel = 17.0
    // 每条记录为一所学校的围栏多边形顶点列表
    val schoolAoiPolygons = mutableListOf<List<FencePoint>>()
    // 已绘制在地图上的 AOI 围栏 overlay
    val aoiPolygonOverlays = mutableListOf<XYMapStateListener>()
    // 当前账号点击过气泡后不再自动展示
    var hasUserClickedBubble = KeyValueStore.create("gameover_bubble")
        .getBoolean("bubble_clicked_" + AccountManager.getUserId2(), false)
    // 围栏的待结算数（学校围栏数据更新时写入，缺失时为 null）
    var pendingCount: Int? = null
    /**
     * Both colors are parsed once per manager and applied to every fence polygon drawn by
     * renderSchoolAoiPolygon.
     */
    val aoiFillColor = Color.parseColor("#1A07E882")
    val aoiStrokeColor = Color.parseColor("#4D07E882")

    /**
     * 根据 zoomLevel 切换校徽 Marker 与围栏多边形的显隐，只在跨越 12 / 16 阈值时执行副作用。
     */
    fun applyZoomLevelConstraint() {
        // While inactive, neither the flags nor the map change; onActiveChanged later forces a
        // full re-apply.
        if (!isActive) return
        val zoomedOut = zoomLevel <= 12.0
        // Only a change across the 12 boundary does work here, so moving from 13 to 14 skips this
        // block entirely.
        if (zoomedOut != schoolMarkersHidden) {
            schoolMarkersHidden = zoomedOut
            if (zoomedOut) {
                AppLog.logDebug(
                    TAG,
                    "applyZoomLevelConstraint: zoomLevel=$zoomLevel <= 12.0, 隐藏 topSchoolMarker 和围栏",
                )
                for (marker in schoolMarkers) {
                    marker.setVisible(false)
                }
                // Dropping to 12 or below clears the overlays, hides the bubbles and forgets the
                // corner, so the next updateBubblePosition places a bubble from scratch.
                clearAoiPolygons()
                hideAllBubbles()
                currentBubbleCorner = null
                // The polygons were just cleared, so the flag is reset to false; the restore
                // branch recomputes it from zoomLevel anyway.
                aoiPolygonsHidden = false
            } else {
                AppLog.logDebug(TAG, "applyZoomLevelConstraint: zoomLevel=$zoomLevel > 12.0, 恢复 topSchoolMarker")
                for (marker in schoolMarkers) {
                    marker.setVisible(true)
                    // Each re-shown marker counts as a fresh impression, so crossing back above 12
                    // reports every badge again.
                    reportSchoolMarkerImpression(marker.title)
                }
                // Setting the flag here keeps the block below from drawing the polygons twice: at
                // zoom 14 it becomes false, the polygons are drawn here, and the later comparison
                // finds no change.
                aoiPolygonsHidden = zoomLevel > 16.0
                if (!aoiPolygonsHidden && schoolAoiPolygons.isNotEmpty()) {
                    for (points in schoolAoiPolygons) {
                        renderSchoolAoiPolygon(points)
                    }
                }
                // Bubbles were hidden while zoomed out and currentBubbleCorner is null, so this
                // call can show one again.
                updateBubblePosition()
            }
        }
        // This handles crossings of 16 while staying above 12. Zooming from 15 to 17 clears the
        // polygons, and zooming from 17 back to 15 redraws them from schoolAoiPolygons.
        if (!zoomedOut) {
            val polygonsHidden = zoomLevel > 16.0
            if (polygonsHidden != aoiPolygonsHidden) {
                aoiPolygonsHidden = polygonsHidden
                if (polygonsHidden) {
                    AppLog.logDebug(TAG, "applyZoomLevelConstraint: zoomLevel=$zoomLevel > 16.0, 隐藏围栏多边形")
                    clearAoiPolygons()
                } else {
                    AppLog.logDebug(TAG, "applyZoomLevelConstraint: zoomLevel=$zoomLevel <= 16.0, 恢复围栏多边形")
                    if (schoolAoiPolygons.isNotEmpty()) {
                        for (points in schoolAoiPolygons) {
                            renderSchoolAoiPolygon(points)
                        }
                    }
                }
            }
        }
    }

    /** 移除所有已绘制的 AOI 围栏多边形。 */
    fun clearAoiPolygons() {
        for (overlay in aoiPolygonOverlays) {
            // The polygon overlay's onStart removes it from the map (see draroza.PolygonOverlay).
            overlay.onStart()
        }
        // Emptying the list after removal keeps a later clear from acting on the same overlays
        // again.
        aoiPolygonOverlays.clear()
    }

    /** 添加单个学校 Marker（校徽图片已加载完毕或加载失败）。 */
    fun addSchoolMarker(
        position: XYLatLng,
        school: SchoolFenceBubble?,
        schoolIcon: Bitmap?,
        zIndex: Int,
    ) {
        // Without a map view the method returns before building anything, so nothing is stored or
        // tracked for this school.
        val mapView = mapViewProvider() ?: return
        val xyMapView = mapView.getXYMapView() ?: return
        // 创建自定义 View Marker（校徽、学校名称、排名）
        val markerView = TopRunSchoolMarkerView(bubbleLeftTop.context).apply {
            schoolName = school?.schoolInfo?.name
            val rankings = school?.schoolRankings
            // The rank background shows for any positive ranking, but tvRank is made visible only
            // for 1 to 20. A ranking of 25 therefore gets the background without the number.
            if (rankings != null && rankings > 0) {
                binding.ivRankBackground.visibility = View.VISIBLE
                if (rankings <= 20) {
                    val rankIcons = TopRunSchoolMarkerView.rankIcons
                    // Inside this branch the ranking is always 1 to 20, so the icon at index
                    // rankings is the one used.
                    binding.tvRank.setBackgroundResource(
                        if (rankings in 0..20) rankIcons[rankings] else rankIcons[20],
                    )
                    binding.tvRank.visibility = View.VISIBLE
                }
            } else {
                binding.ivRankBackground.visibility = View.INVISIBLE
            }
            // 总里程与参与人数
            val totalEntryCount = school?.schoolTotalDistance
            val entryCount = school?.entryCount
            // formatCount yields the display text and a unit; the unit decides below whether llKm
            // is shown.
            val (km, unit) = AttributionHelper.formatCount(totalEntryCount)
            binding.tvQzDist.text = km
            // 单位为空时隐藏单位区域
            binding.llKm.visibility = if (unit.isNotEmpty()) View.VISIBLE else View.GONE
            // 参与人数为空时显示 0
            binding.tvParticipant.text = (entryCount ?: 0).toString()

            // 校徽名称
            val name = schoolName
            binding.tvSchoolName.text = name ?: ""
            // A null name counts as length 0 and gets the largest size. An 11-character name gets
            // 16sp, and a 15-character one gets 14sp.
            val length = name?.length ?: 0
            // 根据学校名称长度动态调整字体大小
            val textSize = when {
                length <= 10 -> 20f
                length <= 12 -> 16f
                else -> 14f
            }
            binding.tvSchoolName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)

            if (schoolIcon != null) {
                binding.ivSchool.setImageBitmap(schoolIcon)
                binding.ivSchool.visibility = View.VISIBLE
            } else {
                binding.ivSchool.visibility = View.INVISIBLE
            }
        }

        // Marker 锚点为 (0.5, 1)
        val optionsSchool = XYMarkerOptions().apply {
            this.position = position
            iconView = markerView
            anchorU = 0.5f
            anchorV = 1f
            // The caller's zIndex is an offset above the normal marker layer, which lets badges be
            // ordered among themselves.
            this.zIndex = ZIndex.ZIndexNormal.indexValue + zIndex
            // The title is the key into schoolDataByMarkerId and schoolMarkerViews. With three
            // markers already added, the new one gets suffix 3.
            title = "top_school_marker_${schoolMarkers.size}"
            mCollisions = arrayOf<XYClickTarget>(XYClickTarget.MARKER)
        }
        val marker = xyMapView.addMarker(optionsSchool)
        if (marker != null) {
            schoolMarkers.add(marker)
            // A null school still gets a marker and a view entry, but no data entry.
            if (school != null) {
                schoolDataByMarkerId[marker.title] = school
            }
            schoolMarkerViews[marker.title] = markerView
            // 校徽当前可见时立即上报曝光
            if (isActive && zoomLevel > 12.0) {
                reportSchoolMarkerImpression(marker.title)
            }
        }
    }

    /** 四个角落气泡 View */
    fun getBubbleViews(): List<GameoverBubbleView> =
        listOf(bubbleLeftTop, bubbleRightTop, bubbleLeftBottom, bubbleRightBottom)

    fun hideAllBubbles() {
        // Every bubble is reset and set to GONE, whichever one was showing.
        getBubbleViews().forEach { bubble ->
            bubble.resetState()
            bubble.visibility = View.GONE
        }
    }

    /**
     * 渲染一所学校的 AOI 围栏虚线多边形：描边宽 5，虚线间隔 10 10。
     * 有效顶点不足 3 个时跳过。
     */
    fun renderSchoolAoiPolygon(points: List<FencePoint>) {
        // 将 FencePoint 转为 XYLatLng（跳过缺 lat/lng 的顶点）
        val latLngList = points.mapNotNull { fp ->
            val lat = fp.latitude ?: return@mapNotNull null
            val lng = fp.longitude ?: return@mapNotNull null
            XYLatLng(lat, lng)
        }
        if (latLngList.size < 3) {
            // 至少需要3个点才能构成有效多边形
            AppLog.logDebug(TAG, "renderSchoolAoiPolygon: 有效坐标不足3个，跳过绘制")
            return
        }

        val mapView = mapViewProvider() ?: return
        val xyMapView = mapView.getXYMapView() ?: return

        val polyOptions = XYPolygonOptions().apply {
            fillColor = aoiFillColor
            strokeColor = aoiStrokeColor
            width = 5f
            isDottedLine = true
            dottedLinePatternForTencent = mutableListOf(10, 10)
            this.points = ArrayList(latLngList)
            zIndex = ZIndex.ZIndexPolylineMinus1
        }
        // The polygon options go through addPolyline. Only a non-null overlay is kept, so that
        // clearAoiPolygons can remove it later.
        val overlay = xyMapView.addPolyline(polyOptions)
        if (overlay != null) {
            aoiPolygonOverlays.add(overlay)
        }
    }

    /**
     * 上报单个校徽曝光：eventId=97195，携带学校名称，award_state 为空串。
     */
    fun reportSchoolMarkerImpression(title: String) {
        // Unknown titles are ignored, so a marker with no stored view reports nothing.
        val markerView = schoolMarkerViews[title] ?: return
        val schoolName = markerView.schoolName
        TrackerFactory.getTracker().track(
            TrackEvent.EventBuilder().apply {
                eventId = 97195
                pageName = "tab_page_map"
                this.eventName = "appframe_ucky_bag"
                // A null school name is sent as an empty string.
                putExtra("school_pk_school_name", schoolName ?: "")
                putExtra("award_state", "")
                eventType = EventType.IMPRESSION
            },
        )
    }

    /** 切换是否展示校徽与气泡。 */
    fun onActiveChanged(active: Boolean) {
        isActive = active
        if (active) {
            // 先置为与当前 zoom 相反的状态，让 applyZoomLevelConstraint 重新应用一次显隐
            val zoom = zoomLevel
            // For zoom 14 this sets schoolMarkersHidden to true and aoiPolygonsHidden to true. The
            // restore branch then shows the markers, draws the polygons and places a bubble.
            schoolMarkersHidden = zoom > 12.0
            aoiPolygonsHidden = zoom <= 16.0
            applyZoomLevelConstraint()
        } else {
            // Deactivating leaves the hidden flags as they are; the next activation overwrites
            // them before re-applying.
            hideAllBubbles()
            currentBubbleCorner = null
            for (marker in schoolMarkers) {
                marker.setVisible(false)
            }
            clearAoiPolygons()
        }
    }

    /**
     * 用户位置不在可视范围内时，在其相对参照点所在方向的屏幕角显示气泡；
     * 用户位置可见时隐藏所有气泡。
     */
    fun updateBubblePosition() {
        if (!isActive) return
        // The flag is loaded from storage at construction, so after a click bubbles stay hidden
        // for that account.
        if (hasUserClickedBubble) return
        if (zoomLevel <= 12.0) return
        val point = userPoint ?: return
        // With useEndPoint set, a null endPoint falls back to startPoint. With neither point set,
        // no bubble is placed.
        val reference = (if (useEndPoint) endPoint ?: startPoint else startPoint) ?: return

        // A missing map view or region makes the user count as not visible, so the bubble logic
        // continues.
        val isVisible = mapViewProvider()?.getXYMapView()
            ?.visibleRegion?.bounds?.contains(point) == true
        if (isVisible) {
            hideAllBubbles()
            currentBubbleCorner = null
            return
        }

        // 根据 userPoint 相对参照点的方位计算目标角点
        val userNorthOfReference = point.latitude > reference.latitude
        val userWestOfReference = point.longitude < reference.longitude
        val corner = if (userNorthOfReference && userWestOfReference) {
            BubbleCorner.LEFT_TOP
        } else if (userNorthOfReference) {
            BubbleCorner.RIGHT_TOP
        } else if (userWestOfReference) {
            BubbleCorner.LEFT_BOTTOM
        } else {
            BubbleCorner.RIGHT_BOTTOM
        }

        // 角点没变化不再 resetState，避免打断正在进行的动画
        if (corner == currentBubbleCorner) return
        currentBubbleCorner = corner

        val targetBubble = when (corner) {
            BubbleCorner.LEFT_TOP -> bubbleLeftTop
            BubbleCorner.RIGHT_TOP -> bubbleRightTop
            BubbleCorner.LEFT_BOTTOM -> bubbleLeftBottom
            BubbleCorner.RIGHT_BOTTOM -> bubbleRightBottom
        }

        // 距上边距仅对上边两个角落气泡生效
        if (corner == BubbleCorner.LEFT_TOP || corner == BubbleCorner.RIGHT_TOP) {
            // The margin is reapplied each time a top corner is chosen, so a change to
            // largeBubbles takes effect on the next corner switch.
            applyBubbleTopMargin(targetBubble)
        }

        // 显示目标气泡，隐藏其余气泡
        for (bubble in getBubbleViews()) {
            if (bubble == targetBubble) {
                // 重置目标气泡并触发出现动画
                bubble.resetState()
                bubble.visibility = View.VISIBLE
                // The running animator is cancelled and both layers start transparent with no
                // offset, so the entrance always begins from the same state.
                bubble.animatorSet?.cancel()
                bubble.animatorSet = null
                bubble.eyeImage.alpha = 0f
                bubble.bubbleContainer.alpha = 0f
                bubble.bubbleContainer.translationX = 0f
                val direction = bubble.bubbleDirection
                // Direction values 1 and 3 are passed as left-side to the entrance runnable.
                val isLeft = direction == 1 || direction == 3
                // eye alpha 0→1，150ms
                val alphaAnimator = ObjectAnimator.ofFloat(bubble.eyeImage, View.ALPHA,
                    0f, 1f
                ).apply {
                    duration = 150
                }
                // The runnable is posted rather than run here, so it executes on the view's UI
                // thread after this method returns.
                bubble.post(GameoverBubbleRunnable(bubble, isLeft, alphaAnimator))
                // 气泡曝光事件：eventId=97194
                val schoolName = selectedSchoolName
                // Unchanged corners return earlier, so one bubble impression is sent per corner
                // change.
                TrackerFactory.getTracker().track(
                    TrackEvent.EventBuilder().apply {
                        eventId = 97194
                        pageName = "tab_page_map"
                        this.eventName = "tab_page_map_bubbles"
                        putExtra("school_pk_school_name", schoolName ?: "")
                        putExtra("award_state", "")
                        eventType = EventType.IMPRESSION
                    },
                )
            } else {
                bubble.resetState()
                bubble.visibility = View.GONE
            }
        }
    }

    /**
     * 点击气泡：记下当前账号已点过（之后不再自动展示），收起气泡，并把镜头移回用户所在位置。
     */
    fun onBubbleClick() {
        // The in-memory flag takes effect at once, and the value stored under the user id keeps it
        // for this account.
        hasUserClickedBubble = true
        KeyValueStore.create("gameover_bubble").putBoolean("bubble_clicked_" + AccountManager.getUserId2(), true)
        hideAllBubbles()
        currentBubbleCorner = null
        val point = userPoint ?: return
        // The camera moves back to userPoint at the current zoomLevel over 500 ms.
        mapViewProvider()?.getXYMapView()?.animateCamera(point, zoomLevel.toFloat(), 500L)
    }

    /** 更新气泡距上边距：小气泡 110dp，大气泡 180dp。仅在角点变化时调用一次。 */
    fun applyBubbleTopMargin(bubble: GameoverBubbleView) {
        val bubbleTopMarginDp = if (largeBubbles) 180 else 110
        val density = bubble.resources.displayMetrics.density
        // The value is rounded by adding 0.5. At density 2.75, 110dp gives 302.5 + 0.5 = 303px.
        val px = (bubbleTopMarginDp * density + 0.5f).toInt()
        // Views whose layout params have no margins keep their position unchanged.
        val lp = bubble.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.topMargin = px
        // Reassigning the params is what makes the view pick up the new margin.
        bubble.layoutParams = lp
    }

    /**
     * 气泡所在的屏幕角。
     * LEFT_TOP=西北角，RIGHT_TOP=东北角，LEFT_BOTTOM=西南角，RIGHT_BOTTOM=东南角。
     */
    enum class BubbleCorner {
        /**
         * The declaration order differs from getBubbleViews, but corners are matched here only by
         * name, never by ordinal.
         */
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    companion object {
        private const val TAG = "GameoverBubbleManager"
    }

}
