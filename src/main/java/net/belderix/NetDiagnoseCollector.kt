/*
 * Collects network and device details for a diagnosis screen, sends them to the activity's UI
 * thread in two batches, then starts the diagnosis run. The first batch holds connectivity, the
 * network type and one row per DNS server. The second batch holds the app version, OS name, user
 * ID, carrier, device model, OS release and country code. startDiagnose is called last, after both
 * UI tasks have been handed to runOnUiThread.
 */
package net.belderix

import android.content.Context.TELEPHONY_SERVICE
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Pair
import app.error.DiagnoseQueue
import app.log.AppLog
import com.lorvodex.netdiagnose.NetDiagnoseActivity
import com.lorvodex.netdiagnose.NetDiagnoseRunner
import com.lorvodex.utils.core.DeviceOsInfo
import com.lorvodex.utils.core.NetworkTypeUtils
import com.lorvodex.utils.core.VersionCodeProvider
import dns.DnsServerUtils
import netinfo.NetworkUtils

class NetDiagnoseCollector(
    val activity: NetDiagnoseActivity,
    val userId: String,
    val diagnoseHelper: NetDiagnoseRunner
) : Function1<DiagnoseQueue<Any?>, Unit> {
    override fun invoke(queue: DiagnoseQueue<Any?>) {
        // Reads true only when an active network exists and reports itself available; with no
        // active network the value is false.
        val networkAlive: Boolean = NetworkTypeUtils.getActiveNetworkInfo()?.isAvailable == true
        val netInfos = mutableListOf(
            Pair("是否联网", networkAlive.toString()),
            Pair("当前网络类型", NetworkUtils.getNetworkType(activity.application)),
        )
        val dnsServerInfo = DnsServerUtils.getDnsServers(activity.applicationContext)
        // Keys are numbered from zero, so two servers produce DNS0 and DNS1, and an empty list
        // adds no rows.
        for (index in dnsServerInfo.indices) {
            netInfos.add(Pair("DNS$index", dnsServerInfo[index]))
        }
        activity.runOnUiThread(net.belderix.NetInfoUiTask(this, netInfos))
        val appVersion = VersionCodeProvider.getVersionName(activity.applicationContext)

        // The OS name is cached in DeviceOsInfo, so the reflective lookup runs only while the
        // value still reads unknown. On any exception the name is set to android, so the lookup is
        // not tried again.
        if (DeviceOsInfo.osName == "unknown") {
            DeviceOsInfo.osName =
                try {
                    val method = Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand")
                    method.isAccessible = true
                    method.invoke(null) as String
                } catch (e: Exception) {
                    AppLog.logError("DeviceUtils", "getOSName failed", e)
                    "android"
                }
        }

        // If the telephony service is unavailable the cast yields null, and the country code row
        // then reads unknow.
        val manager = activity.applicationContext?.getSystemService(TELEPHONY_SERVICE) as TelephonyManager?
        val isoCode: String? = if (manager != null) manager.networkCountryIso else "unknow"
        val baseInfo = listOf(
            Pair("应用版本", appVersion),
            Pair("操作系统", DeviceOsInfo.osName),
            Pair("用户ID", userId),
            Pair("运营商", NetworkTypeUtils.getOperatorName()),
            Pair("机器类型", "${Build.MANUFACTURER}:${Build.BOARD}:${Build.MODEL}"),
            Pair("系统版本", Build.VERSION.RELEASE.toString()),
            Pair("ISOCountryCode", isoCode.toString()),
        )
        activity.runOnUiThread(net.belderix.BaseInfoUiTask(this, baseInfo))
        // runOnUiThread runs a task at once only when it is called on the UI thread; otherwise the
        // task is queued, so the rows may appear after diagnosis has started.
        diagnoseHelper.startDiagnose()
    }

}
