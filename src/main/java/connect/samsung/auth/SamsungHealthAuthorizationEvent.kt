/*
 * Holds one authorization outcome with an id and an optional warning.
 */
package connect.samsung.auth

data class SamsungHealthAuthorizationEvent(
    val id: Long,
    val type: AuthCallback,
    val warnMsg: String?,
)
