package com.dorbevo.sigma.monthlyreport.state

import com.airbnb.mvrx.MavericksState
import monthly.ReportFilter
import report.ReportStatus
import track.model.CityRoutePoint
import track.model.MapViewStatus
import track.model.ProvinceRoutePoint
import track.model.Track
import unnamed.MonthlyReportResponse

/**
 * State for monthly report page.
 */
data class MonthlyReportState(
    val trackData: List<Track>? = null,
    val cityRouteData: List<CityRoutePoint>? = null,
    val provinceRouteData: List<ProvinceRoutePoint>? = null,
    val mapViewStatus: MapViewStatus = MapViewStatus(),
    // The loaded reports of the month in filter; a new filter starts them empty.
    val reports: List<MonthlyReportResponse> = emptyList(),
    val reportStatus: ReportStatus? = null,
    val filter: ReportFilter? = null
) : MavericksState
