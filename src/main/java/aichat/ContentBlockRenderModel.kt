/*
 * View data for one block: visibility, text shown, and completion.
 */
package aichat

import app.chart.model.RichContent

data class ContentBlockRenderModel(
    val key: String,
    val source: RichContent,
    val visible: Boolean,
    val displayedText: String,
    val completed: Boolean
)
