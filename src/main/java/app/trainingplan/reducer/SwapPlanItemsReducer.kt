package app.trainingplan.reducer

import app.training.TrainingPlanUtils
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState

/**
 * Exchanges content between two positions of allPlanDays, each merged with the other's fields by
 * TrainingPlanUtils.copyWithStatus, then mirrors the exchange in allCalendarDays.
 */
class SwapPlanItemsReducer(
    val fromIndex: Int,
    val toIndex: Int,
) : (TrainingPlanState) -> TrainingPlanState {

    override fun invoke(state: TrainingPlanState): TrainingPlanState {
        val items = state.allPlanDays.toMutableList()
        val extras = state.allCalendarDays.toMutableList()
        // Any out-of-range index returns the state unchanged, allCalendarDays included.
        if (fromIndex < 0 || fromIndex >= items.size || toIndex < 0 || toIndex >= items.size) return state
        // Both originals are read before either write, so the second merge still sees the
        // unmodified first item.
        val itemFrom = items[fromIndex]
        val itemTo = items[toIndex]
        items[fromIndex] = TrainingPlanUtils.copyWithStatus(itemFrom, itemTo)
        items[toIndex] = TrainingPlanUtils.copyWithStatus(itemTo, itemFrom)

        // 同步 allCalendarDays
        val fromExtra = extras.indexOfFirst { it.date == itemFrom.date }
        val toExtra = extras.indexOfFirst { it.date == itemTo.date }
        // Extras are matched by the original items' date. Only the first match per date is
        // used. If either date has no calendar day, allCalendarDays stays as is.
        if (fromExtra >= 0 && toExtra >= 0) {
            val ef = extras[fromExtra]
            val et = extras[toExtra]
            extras[fromExtra] = TrainingPlanUtils.copyWithStatus(ef, et)
            extras[toExtra] = TrainingPlanUtils.copyWithStatus(et, ef)
        }

        return state.copy(
            allPlanDays = items.toList(),
            allCalendarDays = extras.toList(),
        )
    }

}
