package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import az.l
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.bellanor.google.protobuf.u_2

class SchoolCalendarStateFactory(
    private val viewModelClass: c90.c_2<*>,
    private val initializer: SchoolCalendarViewModelInitializer,
    private val stateClass: c90.c_2<*>,
) : l() {
    public override fun p(thisRef: Any?, property: c90.k<*>): kotlin.Lazy<*> {
        // A receiver that is not a Fragment fails here with ClassCastException; delegateFactory
        // gets only this fragment and the initializer.
        val thisFragment = thisRef as Fragment
        val delegateFactory = u_2.e
        // The key factory and the state class are built but not handed to the delegate factory.
        SchoolCalendarViewModelKeyFactory(stateClass)
        SchoolCalendarState::class
        return delegateFactory.a(thisFragment, initializer)
    }
}
