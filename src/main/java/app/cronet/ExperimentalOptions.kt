/*
 * Groups optional networking settings into one value, most of them defaulting to null, and names
 * them with string constants in the companion object.
 */
package app.cronet

/**
 * As a data class, equals, hashCode and copy cover every constructor property. The only var fields
 * are enableIPBasePooling and ipsUseOriginalSort, so mutating either after using an instance as a
 * hash key changes its hash. The non-null defaults are 7000 for singleTcpIpConnTimeoutMs, 0 for
 * maxSocketsPerGroup, true for enableIPBasePooling and false for ipsUseOriginalSort.
 */
data class ExperimentalOptions(
    val quicExperimentalOptions: QuicExperimentalOptions? = null,
    val failoverExperimentalOptions: FailoverExperimentalOptions? = null,
    val compositeExperimentalOptions: CompositeExperimentalOptions? = null,
    val dynamicTimeoutOptions: DynamicTimeoutOptions? = null,
    val retryExperimentalOptions: RetryExperimentalOptions? = null,
    val singleTcpIpConnTimeoutMs: Long? = 7000L,
    val readTimeoutMs: Long? = null,
    val writeTimeoutMs: Long? = null,
    val maxSocketsPerGroup: Int? = 0,
    val supportBrPaths: String? = null,
    var enableIPBasePooling: Boolean = true,
    var ipsUseOriginalSort: Boolean? = false,
    val xhsEventStateCbEnabled: Boolean? = null,
    val xhsPingNotIdempotentDisabled: Boolean? = null,
    val xhsQuicNotIdempotentDisabled: Boolean? = null,
    val xhsTcpInfoMetricsEnable: Boolean? = null,
    val xhsSslMetricsEnable: Boolean? = null
) {

    /**
     * Names for the five nested option groups; nothing in this class reads these constants.
     */
    companion object ExperimentalOptionsCompanion {
        const val QUIC = "QUIC"
        const val Failover = "Failover"
        const val Composite = "Composite"
        const val DynamicTimeout = "DynamicTimeout"
        const val Retry = "Retry"

        /**
         * One snake_case string for each scalar property, in constructor order.
         */
        const val SingleTcpIpConnTimeoutMs = "single_tcp_ip_conn_timeout_ms"
        const val ReadTimeoutMs = "read_timeout_ms"
        const val WriteTimeoutMs = "write_timeout_ms"
        const val MaxSocketsPerGroup = "max_sockets_per_group"
        const val SupportBrPaths = "support_br_paths"
        const val EnableIPBasePooling = "enable_base_ip_pooling"
        const val IpsUseOriginalSort = "ips_use_original_sort"
        const val XhsEventStateCbEnabled = "xhs_event_state_cb_enable"
        const val XhsPingNotIdempotentDisabled = "xhs_ping_not_idempotent_disabled"
        const val XhsQuicNotIdempotentDisabled = "xhs_quic_not_idempotent_disabled"
        const val XhsTcpInfoMetricsEnable = "xhs_tcp_info_metrics_enable"
        const val XhsSslMetricsEnable = "xhs_ssl_metrics_enable"
    }
}
