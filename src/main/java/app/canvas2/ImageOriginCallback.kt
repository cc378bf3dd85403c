package app.canvas2

import com.facebook.drawee.backends.pipeline.info.ImageOriginListener

/**
 * 图片来源监听器
 * 将图片来源映射为 int 值，并写入当前加载参数 Map。
 */
class ImageOriginCallback(
    private val paramMap: HashMap<String, Any>,
) : ImageOriginListener {

    /**
     * 图片来源回调
     * 仅处理与当前图片 id 匹配的事件，忽略其他图片来源。
     */
    override fun onImageLoaded(
        id: String?,
        origin: Int,
        successful: Boolean,
        ultimateProducerName: String?,
    ) {
        // Events for other ids are ignored; a null id also matches when the map has no "id" entry.
        if (id == paramMap["id"]) {
            paramMap["origin"] =
                when (origin) {
                    2 -> 0
                    3 -> 1
                    // Codes 4 and 5 share value 2; any unlisted code becomes 3.
                    4, 5 -> 2
                    else -> 3
                }
        }
    }
}
