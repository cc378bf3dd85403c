/*
 * Mavericks state for a trail map: note id, center and zoom, trail endpoints, and the trail detail
 * request.
 */
package com.dorbevo.sigma.run.state

import app.emoji.TrailDetailResponse
import app.response.BaseResponse
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.MavericksState

/**
 * Coordinates start at 0.0, zoom at 14f, and the detail request Uninitialized.
 */
data class ValleNoState(
    val noteId: String? = null,

    // 地图中心点
    val centerLat: Double = 0.0,
    val centerLng: Double = 0.0,
    val zoomLevel: Float = 14f,

    // 轨迹起点
    val startLat: Double = 0.0,
    val startLng: Double = 0.0,

    // 轨迹终点
    val endLat: Double = 0.0,
    val endLng: Double = 0.0,
    val trailDetailAsync: Async<BaseResponse<TrailDetailResponse>> = Uninitialized,
) : MavericksState
