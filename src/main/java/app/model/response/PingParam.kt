package app.model.response

/**
 * 类型: class
 * 描述: 该类用于表示 PING 命令的参数，包含 PING 命令执行所需的配置项。通过 resolve_type、dns_timeout、
 *       packet_count、packet_size、round_interval 和 nativePing 来控制 PING 操作的行为。
 *
 * 成员变量:
 *   - resolve_type: Int
 *       描述: 域名解析类型，默认为 0。
 *
 *   - dns_timeout: Long
 *       描述: DNS 超时时间，默认为 -1。
 *
 *   - packet_count: Int
 *       描述: PING 发送的数据包数量，默认为 5。
 *
 *   - packet_size: Int?
 *       描述: 数据包大小，默认为 null。
 *
 *   - round_interval: Double
 *       描述: 每轮 PING 的间隔，默认为 1.0。
 *
 *   - nativePing: Boolean
 *       描述: 是否使用原生 PING，默认为 false。
 *
 * 方法:
 *   - revise(): 修正参数：packet_count 小于等于 0 时重置为 5，round_interval 小于等于 0 时重置为 1.0。
 */
data class PingParam(
    val resolve_type: Int = 0,
    var dns_timeout: Long = -1,
    var packet_count: Int = 5,
    var packet_size: Int? = null,
    var round_interval: Double = 1.0,
    var nativePing: Boolean = false
) : Revisable {
    /**
     * Only packet_count and round_interval are corrected. A null packet_size and a negative
     * dns_timeout are left as they are.
     */
    override fun revise() {
        if (packet_count <= 0) {
            packet_count = 5
        }
        // This comparison covers zero and negatives alike. For example, 0.0 or -0.5 becomes 1.0,
        // while 0.2 is kept.
        if (round_interval <= 0) {
            round_interval = 1.0
        }
    }

    override fun toString(): String {
        return "PingParam(resolve_type=$resolve_type, dns_timeout=$dns_timeout, packet_count=$packet_count, packet_size=${packet_size}, round_interval=$round_interval, nativePing=$nativePing)"
    }
}
