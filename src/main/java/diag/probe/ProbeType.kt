package diag.probe

/**
 * The kinds of network probe, each named by the type string a probe request carries. UNKNOWN
 * takes the unmatched name it was given.
 */
enum class ProbeType(var type: String) {
    HTTP_PROBE("http"),
    DNS_PROBE("dns"),
    TCP_PROBE("tcp"),
    PING_PROBE("ping"),
    TRACEROUTE_PROBE("traceroute"),
    UNKNOWN("unknown"),
}
