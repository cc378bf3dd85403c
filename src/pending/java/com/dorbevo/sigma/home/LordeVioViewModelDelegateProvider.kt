package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import com.dorbevo.sigma.route.state.LordeVioState
import com.bellanor.google.protobuf.u_2
import delegate.ViewModelDelegateProvider
import viewmodel.ViewModelConfig
import viewmodel.ViewModelProviderLike
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class LordeVioViewModelDelegateProvider(
    private val viewModelClass: KClass<*>,
    private val keyFactory: (ViewModelConfig) -> Any?,
    private val stateClass: KClass<*>
) : ViewModelDelegateProvider() {
    override fun provideDelegate(thisRef: Any?, property: KProperty<*>): Lazy<*> {
        // thisRef must be a Fragment; delegating from any other owner throws ClassCastException.
        val fragment = thisRef as Fragment
        val viewModelDelegateFactory: ViewModelProviderLike = u_2.e
        ViewModelKeyFactory(stateClass)
        LordeVioState::class
        // Only the fragment and keyFactory are passed on to the created delegate.
        return viewModelDelegateFactory.create(fragment, keyFactory)
    }
}
