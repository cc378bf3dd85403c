/*
 * Returns the hosting activity's view-model store, so view models it stores are shared across the
 * activity.
 */
package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class HostViewModelStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
