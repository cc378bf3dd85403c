/*
 * Holds the identifying fields of one image generation request plus the millisecond time the
 * object was built, with string, hash and equality behaviour over all five values.
 */
package app.valleno.upload

/**
 * 图片生成上下文
 *
 * @param source 请求来源
 * @param noteId 笔记ID
 * @param picType 图片类型
 * @param scene 场景标识
 */
class ImageGenerateContext(
    val source: Int,
    val noteId: String,
    val picType: String,
    val scene: String
) {
    /** 请求开始时间戳 */
    val startTimestamp: Long = System.currentTimeMillis()

    override fun toString(): String {
        return "ImageGenerateContext(" +
            "noteId=$noteId, " +
            "picType=$picType, " +
            "source=$source, " +
            "scene=$scene, " +
            "startTimestamp=$startTimestamp" +
            ")"
    }

    /**
     * Mixes the same five fields that equals compares in the multiply-by-31 pattern, so equal
     * contexts always hash alike.
     */
    override fun hashCode(): Int {
        var result = noteId.hashCode()
        result = result * 31 + picType.hashCode()
        result = result * 31 + source
        result = result * 31 + scene.hashCode()
        return result * 31 + startTimestamp.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageGenerateContext) return false
        if (noteId != other.noteId) return false
        if (picType != other.picType) return false
        if (source != other.source) return false
        if (scene != other.scene) return false
        // The creation time is part of equality, so two contexts built from identical arguments in
        // different milliseconds are not equal.
        return startTimestamp == other.startTimestamp
    }

}
