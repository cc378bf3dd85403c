package com.dorbevo.sigma.connect.fragment

import app.animation4.SwitchCallback
import com.airbnb.epoxy.TypedEpoxyController
import com.dorbevo.sigma.connect.state.GaochiConnectState

/**
 * Epoxy controller of the Gaochi connect page: each setData rebuilds the page's models from the
 * view model's state (SwitchCallback kind 11 adds the connected or not-connected models).
 */
class GaochiConnectController : TypedEpoxyController<GaochiConnectState>() {
    override fun buildModels(data: GaochiConnectState) {
        SwitchCallback(data, 11)(this)
    }
}
