/*
 * Holds one ping result; the -1 defaults mark fields that were never filled in.
 */
package app.ping

data class PingInfo(
    val type: RateLimitResult? = RateLimitResult.OTHER,
    val size: Int = -1,
    val host: String? = "-1",
    val sequence: Int = -1,
    val ttl: Int = -1,
    val time: Double = -1.0,
    val source: String? = ""
)
