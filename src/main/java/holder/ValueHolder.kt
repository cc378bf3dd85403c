package holder

/**
 * Holds one value, empty (null) until set; update replaces it.
 */
class ValueHolder<T>(@Volatile var value: T? = null) {
    fun update(newValue: T) {
        value = newValue
    }
}
