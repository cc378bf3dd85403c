package app.trainingplan.reducer

import app.training.TrainingPlanUtils
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState

/**
 * Exchanges content between two positions of itemList, each merged with the other's fields by
 * TrainingPlanUtils.mergeFields, then mirrors the exchange in extraList.
 */
class SwapPlanItemsReducer(
    val fromIndex: Int,
    val toIndex: Int,
) : (TrainingPlanState) -> TrainingPlanState {

    override fun invoke(state: TrainingPlanState): TrainingPlanState {
        val items = state.itemList.toMutableList()
        val extras = state.extraList.toMutableList()
        // Any out-of-range index returns the state unchanged, extraList included.
        if (fromIndex < 0 || fromIndex >= items.size || toIndex < 0 || toIndex >= items.size) return state
        // Both originals are read before either write, so the second merge still sees the
        // unmodified first item.
        val itemFrom = items[fromIndex]
        val itemTo = items[toIndex]
        items[fromIndex] = TrainingPlanUtils.mergeFields(itemFrom, itemTo)
        items[toIndex] = TrainingPlanUtils.mergeFields(itemTo, itemFrom)

        // 同步 extraList
        val fromExtra = extras.indexOfFirst { it.dateLabel == itemFrom.dateLabel }
        val toExtra = extras.indexOfFirst { it.dateLabel == itemTo.dateLabel }
        // Extras are matched by the original items' dateLabel. Only the first match per label is
        // used. If either label has no extra, extraList stays as is.
        if (fromExtra >= 0 && toExtra >= 0) {
            val ef = extras[fromExtra]
            val et = extras[toExtra]
            extras[fromExtra] = TrainingPlanUtils.mergeFields(ef, et)
            extras[toExtra] = TrainingPlanUtils.mergeFields(et, ef)
        }

        return state.copy(
            itemList = items.toList(),
            extraList = extras.toList(),
        )
    }

}
