package app.home

import com.dorbevo.sigma.route.state.LordeVioState

/**
 * Property reference that reads routeCardList from any LordeVioState it is applied to.
 */
internal val RouteCardListProperty = LordeVioState::routeCardList
