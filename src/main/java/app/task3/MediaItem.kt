package app.task3

/** A picture or video of the album as the preview shows it. */
interface MediaItem {
    /** The file path or content uri of the picture or video. */
    val path: String

    fun getDisplayName(): String

    fun getId(): Long

    /** 1 for a video, 0 for a picture. */
    fun getVideoFlag(): Int

    /** The video's length in ms. */
    fun getDuration(): Long
}
