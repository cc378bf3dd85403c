/*
 * Holds one host reply per sequence number with its round-trip times.
 */
package app.ping

data class PingReply(
    val host: String? = "*",
    val seq: Int,
    val end: Boolean = false,
    val rtts: MutableList<Double>? = mutableListOf()
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(host)
        sb.append(" seq=$seq")
        // Throws if rtts is null; each time is printed as " <value> ms".
        rtts!!.forEach {
            sb.append(" $it ms")
        }
        return sb.toString()
    }
}
