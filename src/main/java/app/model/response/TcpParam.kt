package app.model.response

/**
 * 类型: class
 * 描述: 该类表示 TCP 连接请求的参数，包含目标端口、域名解析类型和域名解析的超时时间。
 *
 * 成员变量:
 *   - port: Int
 *       描述: 目标端口号，默认为 443。
 *
 *   - resolve_type: Int
 *       描述: 域名解析类型，默认为 0。
 *
 *   - dns_timeout: Long
 *       描述: DNS 超时时间，默认为 -1。
 *
 * 方法:
 *   - revise(): 修正传入的 TCP 参数。仅允许端口 443 或 80，其他端口重置为 80。
 */
data class TcpParam(
    var port: Int = 443,
    val resolve_type: Int = 0,
    var dns_timeout: Long = -1
) : Revisable {

    override fun revise() {
        // Any port other than 443 or 80 becomes 80. For example, 8080 becomes 80.
        if (port != 443 && port != 80) {
            port = 80
        }
    }

    override fun toString(): String {
        return "TcpParam(port=$port, resolve_type=$resolve_type, dns_timeout=$dns_timeout)"
    }
}
