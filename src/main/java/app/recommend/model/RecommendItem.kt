package app.recommend.model

/**
 * One recommended question, as the recommend API and its push channel send it.
 */
data class RecommendItem(
    val text: String? = null
)
