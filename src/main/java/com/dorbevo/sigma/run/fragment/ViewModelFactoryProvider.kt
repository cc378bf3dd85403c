/*
 * Returns the hosting activity's default ViewModel factory; requireActivity throws if the fragment
 * is not attached.
 */
package com.dorbevo.sigma.run.fragment

import androidx.fragment.app.Fragment

class ViewModelFactoryProvider(
    val collection: Fragment,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return this.collection.requireActivity().defaultViewModelProviderFactory
    }
}
