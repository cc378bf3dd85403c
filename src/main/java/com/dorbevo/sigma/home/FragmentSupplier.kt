/*
 * Wraps one Fragment and returns that same instance from every invoke, as a zero-argument function
 * object.
 */
package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class FragmentSupplier(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    public override fun invoke(): Fragment {
        return this.fragment
    }
}
