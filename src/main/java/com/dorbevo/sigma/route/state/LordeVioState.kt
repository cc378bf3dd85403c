package com.dorbevo.sigma.route.state

import app.jalvenor.JalveNorCityAggregation
import app.jalvenor.JalveNorItem
import app.jalvenor.JalveNorListResponse
import app.jalvenor.RouteFilterData
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized

/**
 * Every result starts at ActionType.initial. cityAggregations and recommendFiltered are plain
 * values, not DataResult, so they carry no loading or failure state.
 */
data class LordeVioState(
    val routeCardList: Async<List<JalveNorItem>> = Uninitialized,
    val nearbyRecommend: Async<JalveNorItem> = Uninitialized,
    val filterGroups: Async<List<RouteFilterData>> = Uninitialized,
    val routeDetail: Async<JalveNorItem> = Uninitialized,
    val collectionRouteDetail: Async<JalveNorItem> = Uninitialized,
    val jalveNorSegments: Async<List<JalveNorItem>> = Uninitialized,
    val cityAggregations: List<JalveNorCityAggregation> = emptyList(),
    val recommendFiltered: Boolean = false,
    // Response slots of the attended-school, school-event-detail and learn-route requests.
    val attendedSchoolRespState: Async<Any> = Uninitialized,
    val schoolEventDetailRespState: Async<Any> = Uninitialized,
    val learnRouteRespState: Async<Any> = Uninitialized,
    // Route list answer of the main page fetch, with its loading flag and last failure.
    val lordeVioData: JalveNorListResponse? = null,
    val loading: Boolean = false,
    val loadError: Throwable? = null,
    // The two async slots updateAsyncState chooses between.
    val primaryAsync: Async<*> = Uninitialized,
    val secondaryAsync: Async<*> = Uninitialized
) : MavericksState
