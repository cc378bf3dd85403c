/*
 * Pairs a degraded request path with the epoch milliseconds at which it was recorded.
 */
package app.listener.registry

data class ServerDegradeBean(
  val path: String = "",
  val degradeStartTime: Long = Long.MAX_VALUE
)
