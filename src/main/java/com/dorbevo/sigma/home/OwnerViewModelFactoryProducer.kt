/*
 * Picks the view-model factory for a lazily resolved owner, using the owner's default factory when
 * it has one and the fragment's own default factory when it does not.
 */
package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val factory = owner.value as? HasDefaultViewModelProviderFactory
        // Owners without a default factory, or with a null one, fall back to the fragment's
        // factory.
        return factory?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
