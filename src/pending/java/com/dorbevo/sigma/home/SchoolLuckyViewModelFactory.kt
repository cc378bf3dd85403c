package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import args.FragmentArgs
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import viewmodel.ActivityViewModelContext
import viewmodel.AssistedViewModelFactory
import viewmodel.ViewModelConfig
import kotlin.reflect.KClass

class SchoolLuckyViewModelFactory(
    private val fragment: Fragment,
    private val viewModelClass: KClass<*>,
    private val keyClass: KClass<*>
) : (ViewModelConfig) -> Any? {
    /**
     * Built against the host activity with the fragment's arguments; the state class is fixed, and
     * keyClass contributes only its name.
     */
    override fun invoke(stateFactory: ViewModelConfig): Any? =
        AssistedViewModelFactory.get(
            viewModelClass.java,
            SchoolLuckyHomeState::class.java,
            ActivityViewModelContext(fragment.requireActivity(), FragmentArgs.of(fragment), fragment),
            keyClass.java.name,
            initialStateFactory = stateFactory
        )
}
