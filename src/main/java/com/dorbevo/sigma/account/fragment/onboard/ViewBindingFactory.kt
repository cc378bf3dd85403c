/*
 * Builds the age screen's view binding from the fragment's existing root view. Because requireView
 * is used, calling it before the view exists throws.
 */
package com.dorbevo.sigma.account.fragment.onboard

import androidx.fragment.app.Fragment
import com.dorbevo.sigma.account.databinding.FragmentOnboardSelectAgeBinding

class ViewBindingFactory : (Fragment) -> FragmentOnboardSelectAgeBinding {
    override fun invoke(fragment: Fragment): FragmentOnboardSelectAgeBinding {
        return FragmentOnboardSelectAgeBinding.bind(fragment.requireView())
    }
}
