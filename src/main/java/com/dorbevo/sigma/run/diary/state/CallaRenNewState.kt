/*
 * Immutable Mavericks state for a diary screen: a total response, tracks, route points at four
 * region levels, map status, a sport list with its load status, a view mode and a sheet state;
 * CallaRenNewViewModel replaces it with modified copies.
 */
package com.dorbevo.sigma.run.diary.state

import com.airbnb.mvrx.MavericksState
import app.callaren.CallaRenNewSportListResponse
import app.callaren.CallaRenNewTotalResponse
import app.callaren.RegionLevel
import track.model.CityRoutePoint
import track.model.CountryRoutePoint
import track.model.DistrictRoutePoint
import track.model.LoadStatus
import track.model.MapViewStatus
import track.model.ProvinceRoutePoint
import track.model.Track

/**
 * Without arguments, lists start empty, responses null, loading IDLE and the view at
 * RegionLevel.TRACK.
 */
data class CallaRenNewState(
    val totalResponse: CallaRenNewTotalResponse? = null,
    val requestTotalState: Boolean = false,

    val trackData: List<Track> = emptyList(),
    val districtData: List<DistrictRoutePoint> = emptyList(),
    val cityData: List<CityRoutePoint> = emptyList(),
    val provinceData: List<ProvinceRoutePoint> = emptyList(),
    val countryData: List<CountryRoutePoint> = emptyList(),
    val mapViewStatus: MapViewStatus = MapViewStatus(),
    val sportNoteResponse: CallaRenNewSportListResponse? = null,
    val sportListLoadStatus: LoadStatus = LoadStatus.IDLE,
    val viewMode: RegionLevel = RegionLevel.TRACK,
    val bottomSheetState: Int = 4
) : MavericksState
