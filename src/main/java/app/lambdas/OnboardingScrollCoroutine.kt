/*
 * Advances the onboarding pager by one page each time the view model's nextPageEvent delivers
 * true. Moves are instant and never go past the last page. run suspends while collecting, until
 * its coroutine is cancelled or the flow ends.
 */
package app.lambdas

import com.dorbevo.sigma.account.fragment.onboard.OnboardingFragment
import kotlinx.coroutines.flow.FlowCollector

class OnboardingScrollCoroutine(private val fragment: OnboardingFragment) {
    class ScrollToNextCollector(
        private val fragment: OnboardingFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                // With no adapter, count is 0, so the check below (pos < -1) fails and nothing
                // scrolls.
                val count = fragment.viewBinding.viewPager.adapter?.itemCount ?: 0
                val pos = fragment.viewBinding.viewPager.currentItem
                if (pos < count - 1) {
                    // Passing false jumps straight to the page without a smooth-scroll animation.
                    fragment.viewBinding.viewPager.setCurrentItem(pos + 1, false)
                }
            }
        }
    }

    suspend fun run() {
        fragment.viewModel.nextPageEvent.collect(
            ScrollToNextCollector(fragment)
        )
    }
}
