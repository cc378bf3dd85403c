package app.post2

/**
 * 发布笔记内容Model
 *
 * @param title 标题
 * @param body 描述
 * @param imageList 图片集合
 */
data class PostDataModel(
    val title: String?,
    val moodEmoji: String?,//发布时选中的心情emoji
    val body: String?,
    val imageList: List<PostImageModel>,
) {

    /**
     * 空构造
     */
    constructor() : this(null, null, null, listOf())
}
