package diff

/**
 * Compares template data by content: two lists are equal when they have the same size and equal
 * elements in order (nested lists and maps compared by their contents too).
 */
object DataComparator {
    fun listEquals(old: List<*>, new: List<*>): Boolean = old == new
}
