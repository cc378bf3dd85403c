package com.dorbevo.sigma.route.state

import app.jalvenor.JalveNorCityAggregation
import app.jalvenor.JalveNorItem
import app.jalvenor.RouteFilterData
import com.airbnb.mvrx.MavericksState
import result.ActionType
import result.DataResult

/**
 * Every result starts at ActionType.initial. cityAggregations and recommendFiltered are plain
 * values, not DataResult, so they carry no loading or failure state.
 */
data class LordeVioState(
    val routeCardList: DataResult<List<JalveNorItem>> = ActionType.initial,
    val nearbyRecommend: DataResult<JalveNorItem> = ActionType.initial,
    val filterGroups: DataResult<List<RouteFilterData>> = ActionType.initial,
    val routeDetail: DataResult<JalveNorItem> = ActionType.initial,
    val collectionRouteDetail: DataResult<JalveNorItem> = ActionType.initial,
    val jalveNorSegments: DataResult<List<JalveNorItem>> = ActionType.initial,
    val cityAggregations: List<JalveNorCityAggregation> = emptyList(),
    val recommendFiltered: Boolean = false
) : MavericksState
