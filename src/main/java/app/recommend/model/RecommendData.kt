package app.recommend.model

/**
 * The recommended questions of one conversation. receivedAtMillis and receivedOnLocalDate are
 * set locally when the entry is cached, and decide when it expires.
 */
data class RecommendData(
    val conversationId: String? = null,
    val title: String? = null,
    val recommendItems: List<RecommendItem>? = null,
    @JvmField val receivedAtMillis: Long = 0L,
    @JvmField val receivedOnLocalDate: String? = null,
)
