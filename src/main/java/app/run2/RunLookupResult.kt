/*
 * Lookup outcome: Success and ActiveRunExists carry the active run's context; Absent and
 * Unavailable carry none.
 */
package app.run2

sealed class RunLookupResult {
    data class Success(val active: RunActiveContext) : RunLookupResult()
    data class ActiveRunExists(val active: RunActiveContext) : RunLookupResult()
    object Absent : RunLookupResult()
    object Unavailable : RunLookupResult()
}
