package com.dorbevo.sigma.home

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import app.func.a_2

class ViewModelStoreOwnerSupplier(private val supplier: FragmentSupplier) : Lambda<ViewModelStoreOwner>(0), a_2<ViewModelStoreOwner> {
    public override fun invoke(): ViewModelStoreOwner {
        // The fragment is itself the ViewModelStoreOwner returned, because Fragment implements
        // that interface.
        return this.supplier()
    }
}
