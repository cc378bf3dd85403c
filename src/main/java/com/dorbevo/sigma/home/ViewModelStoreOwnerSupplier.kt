/*
 * Calls the wrapped FragmentSupplier and returns its Fragment as a ViewModelStoreOwner, an
 * interface that every androidx Fragment implements.
 */
package com.dorbevo.sigma.home

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class ViewModelStoreOwnerSupplier(private val supplier: FragmentSupplier) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    public override fun invoke(): ViewModelStoreOwner {
        return this.supplier()
    }
}
