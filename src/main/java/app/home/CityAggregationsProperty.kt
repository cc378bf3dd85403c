package app.home

import com.dorbevo.sigma.route.state.LordeVioState

/**
 * Property reference, usable as a getter function for LordeVioState.cityAggregations.
 */
internal val cityAggregationsProperty = LordeVioState::cityAggregations
