package app.recommend.model

/**
 * Reply of the recommend API and body of its push message: a block title and one entry per
 * conversation.
 */
data class RecommendResponse(
    val title: String? = null,
    val recommendList: List<RecommendData>? = null,
)
