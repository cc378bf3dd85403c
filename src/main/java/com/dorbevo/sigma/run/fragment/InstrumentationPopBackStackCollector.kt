/*
 * Pops the parent fragment manager's back stack whenever the instrumentation view model's page
 * mode emits 1. collect suspends while the flow emits, and every other value is ignored.
 */
package com.dorbevo.sigma.run.fragment

import app.log.AppLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理 pageModeFlow 变化，当页面模式变为 1 时，
 * 弹出父 FragmentManager 的回退栈。
 */
class InstrumentationPopBackStackCollector(
    private val fragment: InstrumentationFragment
) {
    suspend fun collect() {
        fragment.viewModel.pageModeFlow.collect(
            InstrumentationPopBackStackHandler(fragment)
        )
    }

    class InstrumentationPopBackStackHandler(
        private val fragment: InstrumentationFragment
    ) : FlowCollector<Number> {
        override suspend fun emit(value: Number) {
            // toInt truncates, so 1L, 1.0 and even 1.7 all count as mode 1. Each such emission
            // pops once, because repeats are not filtered here.
            if (value.toInt() == 1) {
                // A failing pop is only logged as a warning, and collection continues with the
                // next value.
                try {
                    fragment.parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                    AppLog.logWarn(
                        TAG,
                        "Failed to pop back stack",
                        e
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "InstrumentationFragment"
    }
}
