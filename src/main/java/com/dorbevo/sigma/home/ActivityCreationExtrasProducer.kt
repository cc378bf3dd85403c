/*
 * Returns the hosting activity's default view-model creation extras on each call, so
 * fragment-built view models can use activity-level extras.
 */
package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke() = fragment.requireActivity().defaultViewModelCreationExtras
}
