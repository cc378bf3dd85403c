package app.post2

/**
 * 数据源保存数据Model
 *
 * @param id 草稿ID
 * @param postDataModel 帖子数据Model
 *
 */
data class PostSessionModel(
    val id: String,
    val postDataModel: PostDataModel
)
