/*
 * Reacts to Boolean events. On true, it advances the step shown in `fl_container` according to its
 * tag.
 */
package app.lambdas

import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.fragment.onboard.StepThreeFragment
import kotlinx.coroutines.flow.FlowCollector

internal class StepThreeFlowCollector(
    val fragment: StepThreeFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) return
        val top = fragment.childFragmentManager.findFragmentById(R.id.fl_container)
        // A null fragment gives a null tag. That tag, like any other unlisted tag, triggers
        // nothing.
        when (top?.tag) {
            "SelectGenderFragment" -> fragment.showAgeStep(true)
            "SelectAgeFragment" -> fragment.showResultStep(true)
        }
    }
}
