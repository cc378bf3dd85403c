/*
 * Provides the lazy delegate for a HomeFragment property holding the SchoolCalendarState view
 * model. Kotlin calls provideDelegate when the property is set up, and it forwards the fragment,
 * the property, the view model class, a key lambda and the SchoolCalendarViewModelInitializer to
 * Mavericks' delegate factory. The returned Lazy defers creation until the property is read.
 */
package com.dorbevo.sigma.home

import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

@OptIn(InternalMavericksApi::class)
class SchoolCalendarStateFactory(
    private val viewModelClass: KClass<*>,
    private val initializer: SchoolCalendarViewModelInitializer,
    private val stateClass: KClass<*>,
) : MavericksDelegateProvider<HomeFragment, MavericksViewModel<SchoolCalendarState>>() {
    override fun provideDelegate(thisRef: HomeFragment, property: KProperty<*>): Lazy<MavericksViewModel<SchoolCalendarState>> {
        // Built through Mavericks' delegate factory; the view model is keyed by stateClass's name,
        // the key its initializer also uses.
        val thisFragment = thisRef
        val delegateFactory = Mavericks.viewModelDelegateFactory
        // The initializer is cast unchecked to the creator function type, and false means a view
        // model need not already exist under the key.
        @Suppress("UNCHECKED_CAST")
        return delegateFactory.createLazyViewModel(
            thisFragment, property, viewModelClass as KClass<MavericksViewModel<SchoolCalendarState>>, { stateClass.java.name }, SchoolCalendarState::class, false,
            initializer as (MavericksStateFactory<MavericksViewModel<SchoolCalendarState>, SchoolCalendarState>) -> MavericksViewModel<SchoolCalendarState>
        )
    }
}
