/*
 * Mavericks state for the banner: the fetched banner, if any, plus loading, loaded, refreshing and
 * error fields, all starting empty or false.
 */
package com.dorbevo.sigma.run.galdario.state

import app.banner.GaldaRioBannerResponse
import com.airbnb.mvrx.MavericksState

data class GaldaRioBannerState(
    val banner: GaldaRioBannerResponse? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isLoaded: Boolean = false,
    val isRefreshing: Boolean = false
) : MavericksState
