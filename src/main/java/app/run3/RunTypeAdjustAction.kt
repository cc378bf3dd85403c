/*
 * Applies one step to the sheet's selection through mapper, records in the shared flag whether
 * anything changed, and ends pending repeat work once the target reaches its limit.
 */
package app.run3

import app.response.LazyValueProvider
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import kotlin.jvm.internal.Ref

class RunTypeAdjustAction(
    private val fragment: RunTypeBottomSheetDialogFragment,
    private val action: String,
    private val mapper: (Int) -> RunTypeUiSelection,
    private val changedFlag: Ref.BooleanRef,
    private val pendingHolder: Ref.ObjectRef<Debouncer>,
) : (Int) -> Unit {
    override fun invoke(step: Int) {
        val oldState = fragment.state
        val onChanged = LazyValueProvider(10)
        val newState = mapper.invoke(step)
        if (newState != oldState) {
            onChanged.invoke()
        }
        fragment.state = newState
        // OR keeps the flag true across repeated steps within one gesture.
        changedFlag.element = changedFlag.element || newState != oldState
        // For "decrease", finished means at or below 500 m or 300 s; otherwise at or above the
        // maximum. Non-target modes always finish.
        val finished = when (action) {
            "decrease" -> !fragment.state.isBelowMinimum()
            else -> !fragment.state.isBelowMaximum()
        }
        if (finished) {
            pendingHolder.element.consumePending()
        }
        fragment.updateTargetText()
    }
}
