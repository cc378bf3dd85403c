/*
 * Dispatch results: accepted, proven never sent, or unknown with a reason and an optional cause.
 */
package run.recovery.upload

sealed interface DispatchOutcome {
    object Accepted : DispatchOutcome
    data class ProvenNotDispatched(val reason: String) : DispatchOutcome
    data class Unknown(val reason: String, val cause: Throwable? = null) : DispatchOutcome
}
