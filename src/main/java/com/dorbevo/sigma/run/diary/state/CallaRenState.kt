/*
 * Immutable Mavericks state for a track map screen: tracks, city and province route points, map
 * status and a TrackViewType view mode, plus clean-mode, sheet, block-index and map-loaded fields.
 */
package com.dorbevo.sigma.run.diary.state

import com.airbnb.mvrx.MavericksState
import track.model.CityRoutePoint
import track.model.MapViewStatus
import track.model.ProvinceRoutePoint
import track.model.Track
import track.model.TrackViewType

/**
 * Defaults start at SPORT_TRACK with clean mode off and block index 0.
 */
data class CallaRenState(
    val trackData: List<Track> = emptyList(),
    val cityRouteData: List<CityRoutePoint> = emptyList(),
    val provinceRouteData: List<ProvinceRoutePoint> = emptyList(),
    val mapViewStatus: MapViewStatus = MapViewStatus(),
    val viewMode: TrackViewType = TrackViewType.SPORT_TRACK,
    val isCleanMode: Boolean = false,
    val bottomSheetState: Int = 4,
    val blockIndex: Int = 0,
    /** Set once the map reports MapInitComplete; the school data loads after it. */
    val mapLoaded: Boolean = false
) : MavericksState
