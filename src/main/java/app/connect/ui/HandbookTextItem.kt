/*
 * Holds one handbook text entry, with a step flag and step index.
 */
package app.connect.ui

data class HandbookTextItem(
    val text: String,
    val isStep: Boolean,
    val stepIndex: Int
)
