/*
 * Sealed events from recommendation rows: a suggestion tap, a row being shown, and a row's new
 * height.
 */
package com.dorbevo.sigma.chat.binder

import chat.RecommendItem

sealed class RecommendEvent {
    data class RecommendClick(val suggestion: String) : RecommendEvent()
    data class RecommendView(val item: RecommendItem) : RecommendEvent()
    data class HeightChange(val messageId: String, val newHeight: Int) : RecommendEvent()
}
