package player

/**
 * The videos that popups are playing, by key (the video's path or URL). A popup closed without its
 * dismiss animation marks its video inactive here.
 */
object VideoPlayerPool {
    /** Keys of the videos that are playing now. */
    @JvmField
    val activeKeys: MutableSet<String> = LinkedHashSet()

    /** The entry of [key]'s video. */
    @JvmStatic
    fun get(key: String): Entry = Entry(key)

    class Entry(val key: String) {
        /** Marks the video as playing or not. */
        fun setActive(active: Boolean) {
            if (active) activeKeys.add(key) else activeKeys.remove(key)
        }
    }
}
