/*
 * Holds the counts, piece list, share texts and bubble label for the collection page, and
 * @JvmOverloads lets Java callers leave out bubbleText.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

data class PieceCollectionPageUiModel @JvmOverloads constructor(
    val totalCount: Int,
    val obtainedCount: Int,
    val newCount: Int,
    val pieces: List<PieceCollectionItem>,
    val shareTexts: Map<String, String>,
    val bubbleText: String = "徽章收集"
) {
    /**
     * Computed once at construction by counting the pieces with unlocked set, so three pieces with
     * two unlocked give 2. It is not derived from obtainedCount.
     */
    val unlockedCount: Int = pieces.count { it.unlocked }
}
