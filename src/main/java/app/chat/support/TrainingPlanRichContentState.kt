/*
 * Holds rich contents together with the indices of entries whose DSL changed.
 */
package app.chat.support

import app.chart.model.RichContent

internal data class TrainingPlanRichContentState(
    val richContents: List<RichContent>,
    val changedDslIndices: Set<Int>
)
