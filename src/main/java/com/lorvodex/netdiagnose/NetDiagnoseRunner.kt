package com.lorvodex.netdiagnose

import android.content.Context
import android.util.Pair
import app.diagnostics.DiagnoseOptions
import net.belderix.LogCallback
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Diagnoses the network to each target host in turn: resolves it, pings it and opens a TCP
 * connection, writes each step to the log callback and hands each host's rows to its options.
 * [diagnose] returns the whole report text. Blocking: run it off the main thread.
 */
class NetDiagnoseRunner(
    val context: Context,
    val targets: Map<String, DiagnoseOptions>,
    val logCallback: LogCallback?
) : PingTask.PingCallback {
    private var lastPingResult: String = ""

    /** PingTask reports here, on the thread that pinged. */
    fun onPingResult(result: String) {
        lastPingResult = result
    }

    fun startDiagnose() {
        diagnose()
    }

    fun diagnose(): String? {
        val report = StringBuilder()
        for ((host, options) in targets) {
            val rows = ArrayList<Pair<String, String>>()
            log(report, "diagnose $host\n")

            var address: InetAddress? = null
            val dnsStart = System.currentTimeMillis()
            val dnsResult = try {
                val addresses = InetAddress.getAllByName(host)
                address = addresses.firstOrNull()
                addresses.joinToString(",") { it.hostAddress ?: "" }
            } catch (e: Exception) {
                "failed: ${e.message}"
            }
            rows.add(Pair("DNS", "$dnsResult (${System.currentTimeMillis() - dnsStart}ms)"))
            log(report, "DNS: $dnsResult\n")

            lastPingResult = ""
            PingTask(this).ping(host)
            rows.add(Pair("Ping", lastPingResult))
            log(report, "Ping: $lastPingResult\n")

            val tcpResult = if (address == null) {
                "skipped: no address"
            } else {
                val start = System.currentTimeMillis()
                try {
                    Socket().use { it.connect(InetSocketAddress(address, options.tcpPort), TCP_TIMEOUT_MS) }
                    "connected (${System.currentTimeMillis() - start}ms)"
                } catch (e: Exception) {
                    "failed: ${e.message}"
                }
            }
            rows.add(Pair("TCP ${options.tcpPort}", tcpResult))
            log(report, "TCP ${options.tcpPort}: $tcpResult\n\n")

            options.onResult(host, rows)
        }
        return report.toString()
    }

    private fun log(report: StringBuilder, text: String) {
        report.append(text)
        logCallback?.onLog(text)
    }

    companion object {
        const val TCP_TIMEOUT_MS = 5000
    }
}
