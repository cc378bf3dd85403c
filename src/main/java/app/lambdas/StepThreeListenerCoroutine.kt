/*
 * Suspends while collecting the view model's `eventChannel` through StepThreeFlowCollector.
 */
package app.lambdas

import com.dorbevo.sigma.account.fragment.onboard.StepThreeFragment

suspend fun StepThreeListenerCoroutine(fragment: StepThreeFragment) {
    fragment.viewModel.eventChannel.collect(StepThreeFlowCollector(fragment))
}
