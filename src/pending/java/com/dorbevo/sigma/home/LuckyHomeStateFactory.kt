package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import az.l
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.bellanor.google.protobuf.u_2

class LuckyHomeStateFactory(
    private val viewModelClass: c90.c_2<*>,
    private val initializer: LuckyHomeViewModelInitializer,
    private val stateClass: c90.c_2<*>,
) : l() {
    public override fun p(thisRef: Any?, property: c90.k<*>): kotlin.Lazy<*> {
        // Throws ClassCastException unless the receiver is a Fragment; the delegate factory
        // receives only that fragment and the initializer.
        val thisFragment = thisRef as Fragment
        val delegateFactory = u_2.e
        // The key factory and the state class are built but not handed to the delegate factory.
        LuckyHomeViewModelKeyFactory(stateClass)
        SchoolLuckyHomeState::class
        // The returned delegate comes from delegateFactory alone, so stateClass and property do
        // not affect which view model is produced.
        return delegateFactory.a(thisFragment, initializer)
    }
}
