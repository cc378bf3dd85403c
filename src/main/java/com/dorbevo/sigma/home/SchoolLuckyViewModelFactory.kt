/*
 * Acts as the creation lambda for a Mavericks lazy view-model delegate: given a state factory, it
 * fetches or creates a view model over SchoolLuckyHomeState, scoped to the fragment's activity.
 */
package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import kotlin.reflect.KClass

@OptIn(InternalMavericksApi::class)
class SchoolLuckyViewModelFactory(
    private val fragment: Fragment,
    private val viewModelClass: KClass<*>,
    private val keyClass: KClass<*>
) : (MavericksStateFactory<*, *>) -> Any? {
    /**
     * The key is keyClass's name, so fragments in one activity that use the same key class share
     * one instance; the fragment's arguments go into the context for the initial state.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(stateFactory: MavericksStateFactory<*, *>): Any? =
        MavericksViewModelProvider.get(
            viewModelClass.java as Class<out MavericksViewModel<SchoolLuckyHomeState>>,
            SchoolLuckyHomeState::class.java,
            ActivityViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment),
            keyClass.java.name,
            initialStateFactory = stateFactory as MavericksStateFactory<MavericksViewModel<SchoolLuckyHomeState>, SchoolLuckyHomeState>
        )
}
