/*
 * Gathers device and process diagnostics through static helpers: DNS server discovery with layered
 * fallbacks, a memory and thread snapshot read partly from /proc/<pid>/status, and the merging and
 * saving of such snapshots. readProcessInfo produces the snapshots. record folds them into the
 * shared currentStats, keeping each field's maximum. submit writes a report's string form to
 * shared preferences. An instance also serves as an integer TypeEvaluator for animations, and its
 * download-DAO methods keep nothing, with lookups returning null or an empty list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.network6

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.download.DownloadDao
import app.download.DownloadTask
import android.animation.TypeEvaluator
import app.monitor.DefaultLightTracker
import app.stats.StatsReport
import app.threads.ThreadLog
import app.threads.ThreadUtils2
import com.dorbevo.sigma.run.notification.AttributionHelper
import raltefen.CatchWithHandlerLambda
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.net.InetAddress
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal
import netinfo.ActiveNetworkInfoQuery
import netinfo.AllNetworksQuery
import netinfo.DnsServerQuery
import netinfo.LinkPropertiesQuery
import netinfo.NetworkInfoQuery
import netinfo.SystemPropertiesAccess

class NetworkStatsCollector : TypeEvaluator<Any>, DownloadDao {

  fun onStart() {

  }

  /**
   * Interpolates linearly between two Int values and truncates toward zero. For example, start 10,
   * end 20 and fraction 0.25 give 12.5, which is returned as 12. Any argument that is not an Int,
   * including null, makes the cast throw.
   */
  override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
    val start = startValue as Int
    val end = endValue as Int
    return (start + fraction * (end - start)).toInt()
  }

  companion object {
    /**
     * The system-property fallback in getDnsServers reads these by index 0 to 3, so the loop bound
     * there must match this array's size.
     */
    val dnsPropertyKeys = arrayOf("net.dns1", "net.dns2", "net.dns3", "net.dns4")

    // Runs the block in a new scope coroutine started undispatched on the caller's continuation
    suspend fun <R, T> runCoroutineBlocking(
      template: () -> Array<T?>?,
      flowType: suspend FlowCollector<R>.(Array<T>) -> Unit,
      flow: FlowCollector<R>,
      args: Array<out Flow<T>>
    ): Unit = flow.combineInternal(args, template, flowType)

    @JvmStatic
    fun <T> wrapFlow(
      flow: Flow<T>,
      function: Function1<Throwable, Any?>?
    ): Flow<T> {
      // Only exceptions from the upstream flow reach this handler. The optional function is
      // adapted into a Kotlin lambda before being handed to CatchWithHandlerLambda.
      return flow.catch { CatchWithHandlerLambda(function?.let { f -> { e: Throwable -> f(e) } })(this, it) }
    }

    var instance: NetworkStatsCollector? = null
    @JvmField
    var currentStats: StatsReport? = null

    /**
     * Tries three sources in turn and returns the first that is non-empty: the DNS servers in the
     * active network's link properties, then the addresses in the net.dnsN system properties, then
     * whatever DnsServerQuery adds to a fresh list. A failing query counts as absent, so the
     * result may be empty but is never null.
     */
    fun getDnsServers(context: Context): MutableList<String> {
      val connectivityManager =
        context.getSystemService("connectivity") as ConnectivityManager
      val networkInfo = try {
        ActiveNetworkInfoQuery(connectivityManager).invoke()
      } catch (e: Exception) {
        null
      }
      var dnsAddresses: MutableList<String> = ArrayList()
      if (networkInfo != null) {
        val networks = try {
          AllNetworksQuery(connectivityManager).invoke()
        } catch (e: Exception) {
          null
        }
        if (networks != null) {
          var network: Network? = null
          for (net in networks) {
            val info = try {
              NetworkInfoQuery(
                net,
                connectivityManager
              ).invoke()
            } catch (_: Exception) {
              null
            }
            // Matches on network type rather than identity, so when two networks share the active
            // type, the first one listed wins.
            if (info != null && info.type == networkInfo.type) {
              network = net
              break
            }
          }

          if (network != null) {
            val linkProperties = try {
              LinkPropertiesQuery(
                network,
                connectivityManager
              ).invoke()
            } catch (_: Exception) {
              null
            }
            if (linkProperties != null) {
              val dnsServers = linkProperties.getDnsServers()
              val iterator: Iterator<InetAddress> = dnsServers.iterator()
              val dnsAddressesList = mutableListOf<String>()
              while (iterator.hasNext()) {
                val inetAddress = iterator.next()
                dnsAddressesList.add(inetAddress.getHostAddress())
              }
              dnsAddresses = dnsAddressesList
            }
          }
        }
      }

      if (dnsAddresses.isEmpty()) {
        val ret = mutableListOf<String>()
        val keys = dnsPropertyKeys
        for (i in 0 until 4) {
          val systemProp = try {
            val method = SystemPropertiesAccess.getPropertyMethod
            val name = keys[i]
            val result = if (method != null) {
              // Invoked as a static method with an empty default, so an unset property yields an
              // empty string and is skipped below.
              method.invoke(null, name, "") as String
            } else ""
            result
          } catch (_: Throwable) { "" }

          if (systemProp.length > 0) {
            try {
              // Turns the property value into its textual address form. A value that does not
              // resolve throws and is silently dropped.
              val address = InetAddress.getByName(systemProp)
              if (address != null) {
                val hostAddress = address.getHostAddress()
                if (hostAddress != null) {
                  ret.add(hostAddress)
                }
              }
            } catch (_: Throwable) {
            }
          }
        }

        // Reached only when no system property gave an address. If the query throws, whatever it
        // added before failing is still returned.
        dnsAddresses = if (ret.isEmpty()) {
          val legacyDns = ArrayList<String>()
          val exec = DnsServerQuery(legacyDns)
          try {
            exec.invoke()
          } catch (_: Exception) {
          }
          legacyDns
        } else {
          ret
        }
      }

      return dnsAddresses
    }

    @JvmStatic
    fun readProcessInfo(pid: Int): StatsReport {
      val statsReport = StatsReport()
      if (pid == 0) {
        return statsReport
      }


      // Heap in use by this runtime, in KiB. For example, 64 MiB total minus 16 MiB free gives
      // 50331648 / 1024 = 49152.
      statsReport.thirdCount =
        ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024).toInt()
      // 从/proc/pid/status读值
      val handler = ThreadUtils2.mainHandler
      statsReport.firstCount = ThreadUtils2.countSystemThreads()

      val keyToValueMap: MutableMap<String, Int> = HashMap()
      val statusFilePath = "/proc/$pid/status"
      var statusRaf: RandomAccessFile? = null
      try {
        statusRaf = RandomAccessFile(statusFilePath, "r")
      } catch (e: SecurityException) {
      } catch (e: IllegalArgumentException) {
      } catch (e: FileNotFoundException) {
      }
      if (statusRaf != null) {
        val lineArray = mutableListOf<String>()
        try {
          while (true) {
            val line = statusRaf.readLine() ?: break
            // The match ignores case, so every Vm-prefixed line is kept for the key/value pass
            // that runs after the file is closed.
            if (line.startsWith("Vm", true)) {
              lineArray.add(line)
            } else if (line.startsWith("Threads:")) {
              val threads = line.replace("Threads:", "").replace("\t", "").toInt()
              keyToValueMap["Threads"] = threads
            }
          }
        } catch (e: IOException) {
        } finally {
          try {
            statusRaf.close()
          } catch (e: IOException) {
          }
        }
        if (lineArray.isNotEmpty()) {
          val splits = lineArray.map { line -> line.split(":") }
          splits.map { parts ->
            if (parts.size == 2) {
              val key = parts[0]
              // A line such as "VmRSS:\t  123456 kB" yields the key VmRSS and a value that parses
              // to 123456 once tabs and the unit are removed and it is trimmed. A value that fails
              // to parse is stored as 0, and lines with more than one colon are skipped.
              val tmpValue = parts[1].replace("\t", "").lowercase(Locale.getDefault())
                .replace("kb", "").trim()
              var valueInt = 0
              try {
                valueInt = tmpValue.toInt()
              } catch (e: Exception) {
              }
              keyToValueMap[key] = valueInt
            }
          }
        }
      }
      // thread
      statsReport.secondCount = keyToValueMap["Threads"] ?: 0
      // peak virtual
      statsReport.fourthCount = keyToValueMap["VmPeak"] ?: 0
      // size virtual
      statsReport.fifthCount = keyToValueMap["VmSize"] ?: 0
      // Peak physical
      statsReport.seventhCount = keyToValueMap["VmHWM"] ?: 0
      // size physical
      statsReport.sixthCount = keyToValueMap["VmRSS"] ?: 0
      return statsReport
    }

    /**
     * Ignores null. Otherwise it overwrites the single thread_apm_info preference with the
     * report's toString form, written asynchronously by apply. DefaultLightTracker.prefs must
     * already be set or the call throws.
     */
    @JvmStatic
    fun submit(info: StatsReport?) {
      if (info == null) return
      if (AttributionHelper.debugMode) {
        ThreadLog.logDebugTagged("ThreadApmReport", "saveThreadApmInfo, threadApmInfo = $info")
      }
      val infoToString = info.toString()
      DefaultLightTracker.prefs!!.edit().putString("thread_apm_info", infoToString).apply()
    }

    /**
     * Merges a snapshot by keeping each field's maximum, so a secondCount of 20 merged with 35
     * becomes 35. The first snapshot is stored by reference, and later merges change that same
     * object.
     */
    @JvmStatic
    fun record(another: StatsReport) {
      if (currentStats == null) {
        currentStats = another
        return
      }
      currentStats!!.apply {
        if (another.firstCount > currentStats!!.firstCount) {
          firstCount = maxOf(firstCount, another.firstCount)
        }
        secondCount = maxOf(secondCount, another.secondCount)
        seventhCount = maxOf(seventhCount, another.seventhCount)
        fourthCount = maxOf(fourthCount, another.fourthCount)
        sixthCount = maxOf(sixthCount, another.sixthCount)
        fifthCount = maxOf(fifthCount, another.fifthCount)
        thirdCount = maxOf(thirdCount, another.thirdCount)
      }
    }
  }

  override fun insert(task: DownloadTask) {
  }

  override fun update(task: DownloadTask) {
  }

  override fun remove(taskId: Int) {
  }

  override fun findById(taskId: Int): DownloadTask? {
    return null
  }

  override fun findByGroup(groupId: Int): MutableList<DownloadTask>? {
    return null
  }

  override fun findByUrl(url: String): MutableList<DownloadTask> {
    return mutableListOf()
  }
}
