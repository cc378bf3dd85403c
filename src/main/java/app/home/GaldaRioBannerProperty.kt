package app.home

import com.dorbevo.sigma.run.galdario.state.GaldaRioBannerState

/**
 * Property reference, usable as a getter function for GaldaRioBannerState.banner.
 */
internal val bannerProperty = GaldaRioBannerState::banner
