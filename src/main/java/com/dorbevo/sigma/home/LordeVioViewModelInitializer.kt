/*
 * Looks up the activity-scoped view model for LordeVioState, or creates it on first use, when
 * invoked with a Mavericks state factory. Fragment arguments from _fragmentArgsProvider go into
 * the ActivityViewModelContext, where they are available for building the initial state. Within
 * one activity, the same view model class and key yield one shared instance.
 */
package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.dorbevo.sigma.route.state.LordeVioState
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1
import kotlin.reflect.KClass

@OptIn(InternalMavericksApi::class)
class LordeVioViewModelInitializer(
    private val fragment: Fragment,
    private val viewModelClass: KClass<*>,
    private val stateClass: KClass<*>,
) : Lambda<Any?>(1), Function1<MavericksStateFactory<*, *>, Any?> {
    /**
     * The state factory argument is cast without a check and forwarded as the initial-state
     * factory. false means no view model has to exist already under the key.
     */
    public override fun invoke(outcome: MavericksStateFactory<*, *>): Any? {
        // The state class passed is always LordeVioState, and stateClass adds only its getName
        // string. requireActivity throws IllegalStateException when the fragment is not attached.
        @Suppress("UNCHECKED_CAST")
        return MavericksViewModelProvider.get(
            viewModelClass.java as Class<out MavericksViewModel<LordeVioState>>,
            LordeVioState::class.java,
            ActivityViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider(), fragment),
            stateClass.java.name,
            false,
            outcome as MavericksStateFactory<MavericksViewModel<LordeVioState>, LordeVioState>
        )
    }
}
