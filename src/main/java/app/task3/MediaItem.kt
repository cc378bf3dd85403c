package app.task3

/** A picture or video of the album as the preview shows it. */
interface MediaItem {
    fun getDisplayName(): String

    fun getId(): Long

    /** 1 for a video, 0 for a picture. */
    fun getVideoFlag(): Int

    /** The video's length in ms. */
    fun getDuration(): Long
}
