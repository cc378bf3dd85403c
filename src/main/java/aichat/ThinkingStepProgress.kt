/*
 * Pairs a Thought and its load status with a displayed-character count.
 */
package aichat

import app.chart.model.Thought

data class ThinkingStepProgress(
    val key: String,
    val source: Thought,
    val status: ContentLoadState,
    val displayedCharacters: Int,
)
