/*
 * Provides the lazy delegate for a HomeFragment property holding the SchoolLuckyHomeState view
 * model. When Kotlin sets up the delegated property it calls provideDelegate. That passes the
 * fragment, the property, the view model class, a key lambda and the SchoolLuckyViewModelFactory
 * instance, cast to the creator function type, to Mavericks' delegate factory.
 */
package com.dorbevo.sigma.home

import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

@OptIn(InternalMavericksApi::class)
class LuckyHomeStateFactory(
    private val viewModelClass: KClass<*>,
    private val initializer: SchoolLuckyViewModelFactory,
    private val stateClass: KClass<*>,
) : MavericksDelegateProvider<HomeFragment, MavericksViewModel<SchoolLuckyHomeState>>() {
    override fun provideDelegate(thisRef: HomeFragment, property: KProperty<*>): Lazy<MavericksViewModel<SchoolLuckyHomeState>> {
        // Built through Mavericks' delegate factory; the view model is keyed by stateClass's name,
        // the key its initializer also uses.
        val thisFragment = thisRef
        val delegateFactory = Mavericks.viewModelDelegateFactory
        // The casts of viewModelClass and initializer are unchecked, and false marks that an
        // existing view model is not required.
        @Suppress("UNCHECKED_CAST")
        return delegateFactory.createLazyViewModel(
            thisFragment, property, viewModelClass as KClass<MavericksViewModel<SchoolLuckyHomeState>>, { stateClass.java.name }, SchoolLuckyHomeState::class, false,
            initializer as (MavericksStateFactory<MavericksViewModel<SchoolLuckyHomeState>, SchoolLuckyHomeState>) -> MavericksViewModel<SchoolLuckyHomeState>
        )
    }
}
