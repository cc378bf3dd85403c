/*
 * Holds the options for one HTTP request: resolved IPs, headers, body, timeouts and engine
 * switches. Every field has a default, and revise() hands the instance to
 * Revisable.RevisableHelper.
 */
package app.model.response

/**
 * Only media_type, body and dns_timeout are var and can change after construction; the rest stay
 * fixed.
 */
data class HttpParam(
    val dns_iplist: List<String> = emptyList(),
    val header_list: List<String> = emptyList(),
    val business_type: Int = 0,
    var media_type: String = "",
    var body: String = "",
    val resolve_type: Int = 0,
    var dns_timeout: Long = -1,
    val connect_timeout: Long = 0,
    val read_timeout: Long = 0,
    val write_timeout: Long = 0,

    val net_engine: Int = 0,
    val force_https: Boolean = false,
    val ignore_http_cache: Boolean = false,
    val bypass_http_proxy: Boolean = false,
    val disable_alt_svc: Boolean = false,
    //关闭http2.0请求
    val disable_http2: Boolean = false,
    val custom_connect_id: Int = 0,
    val custom_dns_query_type: Int = 0,
    val probe_when_fail: Boolean = false,
    val probe_when_err: List<String> = emptyList()

): Revisable {
    /**
     * revise() is the only behaviour here; it hands this instance to Revisable.RevisableHelper.
     */
    override fun revise() = Revisable.RevisableHelper.revise(this)
}
