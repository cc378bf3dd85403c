/*
 * Collects the view model's page-mode flow for as long as the calling coroutine runs. On each
 * emission of 2, it replaces the fl_container content with a fresh InstrumentationFragment, adding
 * animations and a back-stack entry.
 */
package com.dorbevo.sigma.run.fragment

import app.log.AppLog
import com.dorbevo.sigma.run.R

/**
 * CollapseInstrumentationFragment.initListener pageModeFlow collect 体
 */
internal suspend fun CollapseInstrumentationFragment.initListenerCoroutine() {
    startRunViewModel.pageModeFlow.collect {
        // Other mode values are ignored, as is a 2 that arrives while this fragment is not
        // attached.
        if (isAdded && !isDetached && !isRemoving && it == 2) {
            if (isAdded && !isDetached && !isRemoving) {
                try {
                    AppLog.logDebug("InstrumentationFragment", "Starting replace InstrumentationFragment")
                    // commitAllowingStateLoss still commits after the host has saved its state,
                    // and each emission of 2 creates a new fragment and back-stack entry.
                    parentFragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .setCustomAnimations(
                            R.anim.instrumentation_page_enter_fade_in,
                            R.anim.instrumentation_page_enter_fade_out,
                            R.anim.instrumentation_page_pop_fade_in,
                            R.anim.instrumentation_page_pop_fade_out
                        )
                        .replace(R.id.fl_container, InstrumentationFragment(), "InstrumentationFragment")
                        .addToBackStack(null)
                        .commitAllowingStateLoss()

                    AppLog.logDebug("InstrumentationFragment", "Replace InstrumentationFragment transaction committed")
                } catch (e: Exception) {
                    // A failed transaction is only logged, so collection continues for later
                    // emissions.
                    AppLog.logWarn("InstrumentationFragment", "Failed to replace InstrumentationFragment: " + e.message)
                }
            } else {
                AppLog.logDebug("InstrumentationFragment", "Fragment is not added or detached or removing, return")
            }
        }
    }
}
