/*
 * Collects DNS server addresses by running getprop and scanning its output line by line. Each
 * "[key]: [value]" line whose key ends in .dns or .dns1 through .dns4 has its value resolved
 * through InetAddress. The resulting host address is appended to the caller-owned list, which is
 * never cleared, so repeated calls add duplicates.
 */
package netinfo

import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.InetAddress

/**
 * 查询 DNS 服务器任务
 */
class DnsServerQuery(
    private val dnsServers: ArrayList<String>
) : () -> Unit {

     override fun invoke() {

        // 通过系统属性获取 DNS
        val process = Runtime.getRuntime().exec("getprop")
        try {
        LineNumberReader(InputStreamReader(process.inputStream)).use { lnr ->
            var line: String? = lnr.readLine()
            while (line != null) {
                val split = line.indexOf("]: [")
                if (split == -1) {
                    line = lnr.readLine()
                    continue
                }
                val property = line.substring(1, split)
                if (property.endsWith(".dns") || property.endsWith(".dns1") ||
                    property.endsWith(".dns2") || property.endsWith(".dns3") ||
                    property.endsWith(".dns4")
                ) {
                    val value = line.substring(split + 4, line.length - 1)
                    val ip = InetAddress.getByName(value)
                    if (ip == null) {
                        line = lnr.readLine()
                        continue
                    }
                    val ipAddr = ip.hostAddress
                    if (ipAddr == null || ipAddr.isEmpty()) {
                        line = lnr.readLine()
                        continue
                    }
                    dnsServers.add(ip.hostAddress)
                }
                line = lnr.readLine()
            }
        }
        } finally {
            // Runs even when reading or name resolution throws, so the getprop process is always
            // released.
            process.errorStream.close()
            process.outputStream.close()
            process.destroy()
        }
    }
}
