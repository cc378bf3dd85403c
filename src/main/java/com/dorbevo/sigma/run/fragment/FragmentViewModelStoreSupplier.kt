/*
 * Zero-argument supplier returning the host activity's ViewModelStore, giving activity scope; it
 * throws when the fragment is detached.
 */
package com.dorbevo.sigma.run.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

internal class FragmentViewModelStoreSupplier(private val fragment: Fragment) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
