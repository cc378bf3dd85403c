/*
 * Four possible results: two data-free singletons, and two cases carrying an attempt or active-run
 * context.
 */
package app.run2

sealed class AttemptResolution {
    object Empty : AttemptResolution()
    data class Valid(val context: RunAttemptContext) : AttemptResolution()
    object Inactive : AttemptResolution()
    data class Active(val context: RunActiveContext) : AttemptResolution()
}
