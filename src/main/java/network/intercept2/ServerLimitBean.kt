/*
 * One limited request path and the time, in milliseconds, at which its limit began.
 */
package network.intercept2

data class ServerLimitBean(
    val path: String = "",
    val limitStartTime: Long = Long.MAX_VALUE
)
