/*
 * Pairs a type hash code with a map of item details.
 */
package app.canvas.list

data class ItemTypeInfo(
    val typeHashCode: Int,
    val itemInfo: Map<Any, Any?>
)
