/*
 * Pairs a rebuilt item list with boolean timestamp overrides keyed by string.
 */
package app.chat.support

import app.ui.state.ListItem

data class StreamTargetReplacement(
    val items: List<ListItem>,
    val timestampOverrides: Map<String, Boolean>
)
