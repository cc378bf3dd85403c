/*
 * Returns the owner's default creation extras when the lazily resolved owner has a default
 * factory, and CreationExtras.Empty otherwise.
 */
package com.dorbevo.sigma.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasProducer(private val owner: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Reading owner.value resolves the Lazy on the first call, so the owner must be available
        // by then.
        val factory = owner.value as? HasDefaultViewModelProviderFactory
        return if (factory != null) factory.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
