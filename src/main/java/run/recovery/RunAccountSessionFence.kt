/*
 * Value-compared pair of an account identity and a session identity.
 */
package run.recovery

data class RunAccountSessionFence(
    val accountIdentity: String,
    val sessionIdentity: String
)
