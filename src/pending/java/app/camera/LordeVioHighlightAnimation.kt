package app.camera

import android.os.SystemClock
import album.repo.MediaLoadAction
import app.jalvenor.JalveNorItem
import com.bumptech.glide.load.engine.p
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

    p.b.d(points, route.distance, MediaLoadAction(token, renderer, poiCallback))

    // Checked again so a render that was replaced meanwhile does not move the end marker or add
    // facility markers.
    if (token != renderer.renderGeneration) return
    val mapData = route.mapData
    LordeVioLineRenderer.toLatLng(mapData?.endLocation)?.let { renderer.endMarker?.setPosition(it) }
    renderer.addFacilityMarkers(mapView, mapData)
}
