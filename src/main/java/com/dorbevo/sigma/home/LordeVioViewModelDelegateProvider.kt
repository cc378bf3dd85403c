/*
 * Gives HomeFragment a lazily created Mavericks view model over LordeVioState by passing the
 * class, key and creation lambda to the global Mavericks view-model delegate factory.
 */
package com.dorbevo.sigma.home

import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.ViewModelDelegateFactory
import com.dorbevo.sigma.route.state.LordeVioState
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

@OptIn(InternalMavericksApi::class)
class LordeVioViewModelDelegateProvider(
    private val viewModelClass: KClass<*>,
    private val keyFactory: (MavericksStateFactory<*, *>) -> Any?,
    private val stateClass: KClass<*>
) : MavericksDelegateProvider<HomeFragment, MavericksViewModel<LordeVioState>>() {
    /**
     * Passes false as the existing-view-model flag, so the delegate may create the view model
     * instead of requiring one already made; the view model itself comes from keyFactory, such as
     * SchoolLuckyViewModelFactory.
     */
    override fun provideDelegate(thisRef: HomeFragment, property: KProperty<*>): Lazy<MavericksViewModel<LordeVioState>> {
        // Built through Mavericks' delegate factory, keyed by stateClass's name; keyFactory makes
        // the view model.
        val fragment = thisRef
        val viewModelDelegateFactory: ViewModelDelegateFactory = Mavericks.viewModelDelegateFactory
        // These casts are unchecked, so a viewModelClass or keyFactory of the wrong type fails
        // only when the lazy value is first read.
        @Suppress("UNCHECKED_CAST")
        return viewModelDelegateFactory.createLazyViewModel(
            fragment, property, viewModelClass as KClass<MavericksViewModel<LordeVioState>>, { stateClass.java.name }, LordeVioState::class, false,
            keyFactory as (MavericksStateFactory<MavericksViewModel<LordeVioState>, LordeVioState>) -> MavericksViewModel<LordeVioState>
        )
    }
}
