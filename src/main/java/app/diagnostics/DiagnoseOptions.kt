package app.diagnostics

/**
 * What the network diagnosis checks for one host (its DNS, a ping and a TCP connect to [tcpPort])
 * and where the host's result rows go: [onResult] receives them as (label, value) pairs once the
 * host is done.
 */
open class DiagnoseOptions(open val tcpPort: Int = 443) {
    open fun onResult(host: String, rows: List<android.util.Pair<String, String>>) {
    }
}
