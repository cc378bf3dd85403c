/*
 * Hosts a view pager whose pages come from InstrumentationFragmentStateAdapter and shares
 * StartRunViewModel with its activity. While its view exists, it consumes system back presses and
 * runs InstrumentationPopBackStackCollector inside the view's lifecycle scope.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.adapter.InstrumentationFragmentStateAdapter
import com.dorbevo.sigma.run.databinding.FragmentInstrumentationBinding
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import kotlinx.coroutines.launch

class InstrumentationFragment : BaseFragment(R.layout.fragment_instrumentation) {

    override fun getPageIndex(): Int = 0
    override fun getPageId(): String = ""
    override fun getPageName(): String = ""

    /**
     * Scoped to the activity, so the activity and its other fragments get this same instance.
     */
    val viewModel: StartRunViewModel by activityViewModels()
    private val viewBinding by viewBinding { fragment: Fragment ->
        FragmentInstrumentationBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is set only when the pager has none, so a pager that already holds one keeps
        // it.
        if (viewBinding.viewPager.adapter == null) {
            viewBinding.viewPager.adapter = InstrumentationFragmentStateAdapter(this)
        }
        // The callback is enabled and empty, so back presses are consumed and do nothing. Because
        // it is tied to viewLifecycleOwner, it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
        }
        // The collector is cancelled together with the view's lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch {
            InstrumentationPopBackStackCollector(this@InstrumentationFragment).collect()
        }

    }

}
