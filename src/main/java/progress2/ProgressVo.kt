/*
 * Completed and total progress amounts, both zero by default.
 */
package progress2

data class ProgressVo(
    val done: Float = 0f,
    val total: Float = 0f
)
