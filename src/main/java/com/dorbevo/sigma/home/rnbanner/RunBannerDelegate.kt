package com.dorbevo.sigma.home.rnbanner

import banner.RunBannerPresenter

/**
 * The home map's run banner slot: the RN run banner's container and the presenter that reports its
 * exposure. clearedThisSession is the clear-screen toggle of this visit: while set, the banner is
 * hidden and reports no exposure.
 */
internal class RunBannerDelegate(
    val bannerView: RunBannerContainerView,
    val presenter: RunBannerPresenter,
) {
    var clearedThisSession = false

    // Re-applies the container's visibility and lets the presenter report once it shows again.
    fun updateVisibility() {
        bannerView.applyVisibility()
        presenter.paused = clearedThisSession
        presenter.reportExposure()
    }
}
