package cache

/**
 * Keeps the last [maxSize] values added; the oldest one is dropped when it is full.
 */
class CacheEntry<T>(private val maxSize: Int) {
    private val values = ArrayDeque<T>()

    fun add(value: T) {
        if (values.size >= maxSize) values.removeFirst()
        values.addLast(value)
    }
}
