/*
 * Outcome handed to completion callbacks: idle, success with a path, or error with a message.
 */
package analytics.events

sealed class ResultState {
    object IdleState : ResultState()
    data class Success(val path: String) : ResultState()
    data class Error(val message: String) : ResultState()
}
