package app.elmetra

/**
 * Describes one visible node: its type, info text, render time, window position and visible size.
 */
data class ElmeTraNode(
    val type: Int,
    val info: String,
    val renderTime: Long,
    val x: Int,
    val y: Int,
    val visibleWidth: Int,
    val visibleHeight: Int
)
