package com.dorbevo.sigma.home

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda
import app.func.a_2

class FragmentSupplier(private val fragment: Fragment) : Lambda<Fragment>(0), a_2<Fragment> {
    public override fun invoke(): Fragment {
        // Returns the same fragment instance on every call and never creates one.
        return this.fragment
    }
}
