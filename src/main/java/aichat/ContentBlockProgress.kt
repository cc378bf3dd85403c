/*
 * Tracks one content block's load status and characters shown so far.
 */
package aichat

import app.chart.model.RichContent

data class ContentBlockProgress(
    val key: String,
    val source: RichContent,
    val status: ContentLoadState,
    val displayedCharacters: Int
)
