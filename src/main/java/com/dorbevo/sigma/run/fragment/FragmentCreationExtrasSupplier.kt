/*
 * Zero-argument supplier returning the host activity's default ViewModel creation extras;
 * requireActivity throws if the fragment is not attached.
 */
package com.dorbevo.sigma.run.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class FragmentCreationExtrasSupplier(private val fragment: Fragment) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
