package app.camera

import android.os.SystemClock
import album.repo.MediaLoadAction
import app.jalvenor.JalveNorItem
import com.lorvodex.redmap.SigmaMapView
import kotlinx.coroutines.delay
import map.model.XYLatLng
import map.model.XYPoiCallback

/**
 * 距上次渲染不足 500ms 时先等待，再播放高亮线沿 [points] 生长的动画；
 * 期间渲染代次变化则放弃，结束后更新终点标记并添加设施标记。
 */
internal suspend fun startHighlightGrowAnimation(
    renderer: LordeVioLineRenderer,
    token: Int,
    points: List<XYLatLng>,
    route: JalveNorItem,
    mapView: SigmaMapView,
    poiCallback: XYPoiCallback
) {
    // Waits out the rest of 500ms since the last render, never below 0. For example, a render
    // 200ms ago gives a 300ms wait. A lastRenderTime of 0 means nothing has rendered yet, so there
    // is no wait.
    val wait = if (renderer.lastRenderTime == 0L) 0L else (500L - (SystemClock.elapsedRealtime() - renderer.lastRenderTime)).let { if (it < 0L) 0L else it }
    if (wait > 0L) delay(wait)
    // A newer render started during the wait, so this one is dropped.
    if (token != renderer.renderGeneration) return

    growAlongPoints(points, route.distance, MediaLoadAction(token, renderer, poiCallback))

    // Checked again so a render that was replaced meanwhile does not move the end marker or add
    // facility markers.
    if (token != renderer.renderGeneration) return
    val mapData = route.mapData
    LordeVioLineRenderer.toLatLng(mapData?.endLocation)?.let { renderer.endMarker?.setPosition(it) }
    renderer.addFacilityMarkers(mapView, mapData)
}

/**
 * Grows a line along points: every 16 ms frame onFrame gets a longer prefix of points, the last
 * frame the whole list. The growth takes distance / 10 ms (a 10 km route one second), within 500
 * to 2000 ms; an unknown distance takes 500 ms.
 */
private suspend fun growAlongPoints(points: List<XYLatLng>, distance: Long?, onFrame: (Any?) -> Any?) {
    if (points.isEmpty()) return
    val durationMs = ((distance ?: 0L) / 10L).coerceIn(500L, 2000L)
    val frames = (durationMs / 16L).toInt().coerceAtLeast(1)
    for (frame in 1..frames) {
        val count = (points.size * frame / frames).coerceAtLeast(2).coerceAtMost(points.size)
        onFrame(points.subList(0, count))
        if (frame < frames) delay(16L)
    }
}
