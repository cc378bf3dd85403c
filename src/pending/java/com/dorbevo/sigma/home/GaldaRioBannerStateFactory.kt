package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import az.l
import com.dorbevo.sigma.run.galdario.state.GaldaRioBannerState
import com.bellanor.google.protobuf.u_2

class GaldaRioBannerStateFactory(
    private val viewModelClass: c90.c_2<*>,
    private val initializer: GaldaRioBannerViewModelInitializer,
    private val stateClass: c90.c_2<*>,
) : l() {
    public override fun p(thisRef: Any?, property: c90.k<*>): kotlin.Lazy<*> {
        // The cast throws ClassCastException unless the delegated property lives in a Fragment;
        // only that fragment and the initializer reach delegateFactory.
        val thisFragment = thisRef as Fragment
        val delegateFactory = u_2.e
        // The key factory and the state class are built but not handed to the delegate factory.
        GaldaRioBannerViewModelKeyFactory(stateClass)
        GaldaRioBannerState::class
        return delegateFactory.a(thisFragment, initializer)
    }
}
