package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import az.l
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.bellanor.google.protobuf.u_2

class UserSchoolStateFactory(
    private val viewModelClass: c90.c_2<*>,
    private val initializer: UserSchoolViewModelInitializer,
    private val stateClass: c90.c_2<*>,
) : l() {
    public override fun p(thisRef: Any?, property: c90.k<*>): kotlin.Lazy<*> {
        // Throws ClassCastException for a non-Fragment receiver; the returned delegate depends
        // only on this fragment and the initializer.
        val thisFragment = thisRef as Fragment
        val delegateFactory = u_2.e
        // The key factory and the state class are built but not handed to the delegate factory.
        UserSchoolViewModelKeyFactory(stateClass)
        UserSchoolState::class
        return delegateFactory.a(thisFragment, initializer)
    }
}
