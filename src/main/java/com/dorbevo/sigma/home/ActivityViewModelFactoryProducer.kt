/*
 * Returns the hosting activity's default view-model factory on each call; requireActivity throws
 * when the fragment is not attached.
 */
package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
