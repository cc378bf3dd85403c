package app.model.response

/**
 * 类型: class
 * 描述: 该类表示用于路由追踪的参数，如解析类型、超时设置、每跳的数据包数量等。
 *
 * 成员变量:
 *   - resolve_type: Int
 *       描述: 域名解析类型，默认为 0。
 *
 *   - dns_timeout: Long
 *       描述: DNS 解析超时时间，默认为 -1。
 *
 *   - num_packet_per_hop: Int
 *       描述: 每一跳发送的数据包数量，默认为 3。
 *
 *   - packet_timeout: Int
 *       描述: 每个数据包的超时时间，默认为 1。
 *
 *   - max_no_response_hops: Int
 *       描述: 允许的最大无响应跳数，默认为 3。
 *
 *   - max_hops: Int
 *       描述: 路由追踪的最大跳数，默认为 30。
 *
 * 方法:
 *   - revise(): 修正传入的路由追踪参数。num_packet_per_hop、packet_timeout、max_no_response_hops、max_hops 小于等于 0 时修正为默认值。
 */
data class TraceRouteParam(
    val resolve_type: Int = 0,
    var dns_timeout: Long = -1,
    var num_packet_per_hop: Int = 3,
    var packet_timeout: Int = 1,
    var max_no_response_hops: Int = 3,
    var max_hops: Int = 30
) : Revisable {

    /**
     * Each field is reset to its default on its own when it is at most zero. No upper bound is
     * applied, so max_hops of 500 is kept.
     */
    override fun revise() {
        if (num_packet_per_hop <= 0) {
            num_packet_per_hop = 3
        }
        if (packet_timeout <= 0) {
            packet_timeout = 1
        }
        if (max_no_response_hops <= 0) {
            max_no_response_hops = 3
        }
        if (max_hops <= 0) {
            max_hops = 30
        }
    }

    override fun toString(): String {
        return "TraceRouteParam(resolve_type=$resolve_type, dns_timeout=$dns_timeout, num_packet_per_hop=$num_packet_per_hop, packet_timeout=$packet_timeout, max_no_response_hops=$max_no_response_hops, max_hops=$max_hops)"
    }
}
