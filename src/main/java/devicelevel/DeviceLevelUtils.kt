/*
 * Sorts the device into a DeviceLevel using total RAM, the highest CPU core frequency and the core
 * count. The result also carries the CPU hardware name, a secondary level from DeviceLevelProvider
 * and a stored score. getDeviceLevelInfo builds this result once and keeps it in cachedInfo.
 * totalMemory and the CpuInfo fields work as separate caches, so the ActivityManager, sysfs and
 * /proc/cpuinfo reads are each skipped once their value is filled.
 */
package devicelevel

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.lorvodex.utils.XYUtilsCenter
import app.log.AppLog
import app.util.math.MathUtils
import app.devicelevel.DeviceLevelProvider
import app.storage.KeyValueStore
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException

// 设备等级工具类
// 用于获取和管理设备等级信息
object DeviceLevelUtils {
    private val gson: Gson by lazy { Gson() }

    // 缓存的设备等级信息
    private var cachedInfo: DeviceLevelInfo? = null

    // 设备等级的阈值配置
    private val thresholds = DeviceLevelThresholds()

    // 内存总大小缓存
    private var totalMemory: Long = 0L

    // 获取设备等级信息
    // @param context 上下文
    // @return 设备等级信息
    fun getDeviceLevelInfo(context: Context): DeviceLevelInfo {
        // Later calls return the first result. Only a secondary level of zero or below is asked of
        // the provider again, which is why deviceLevelV2 is a var.
        cachedInfo?.let {
            if (it.deviceLevelV2 <= 0) {
                it.deviceLevelV2 = DeviceLevelProvider.getDeviceLevel() ?: 0
            }
            return it
        }

        // Zero means RAM has not been read yet; ActivityManager reports total RAM in bytes.
        if (totalMemory == 0L) {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            totalMemory = memoryInfo.totalMem
        }
        val cpuCoreNum = CpuInfo.coreCount()

        // 读取各核心的最大频率（kHz），取最大值并缓存
        if (!XYUtilsCenter.monitorEnabled || CpuInfo.maxFrequency == -1) {
            try {
                val coreCount = CpuInfo.coreCount()
                for (index in 0 until coreCount) {
                    val file = File("/sys/devices/system/cpu/cpu$index/cpufreq/cpuinfo_max_freq")
                    // Cores whose file is missing or unreadable are skipped instead of ending the
                    // scan.
                    if (!file.exists() || !file.canRead()) {
                        continue
                    }
                    val buffer = ByteArray(128)
                    val stream = FileInputStream(file)
                    try {
                        stream.read(buffer)
                        var length = 0
                        // Counts the leading digit bytes so the trailing newline is dropped, e.g.
                        // "1804800\n" parses as 1804800.
                        while (Character.isDigit(buffer[length].toInt()) && length < 128) {
                            length++
                        }
                        val frequency = String(buffer, 0, length, Charsets.UTF_8).toInt()
                        if (frequency > CpuInfo.maxFrequency) {
                            CpuInfo.maxFrequency = frequency
                        }
                    } catch (e: NumberFormatException) {
                        AppLog.logWarn("DeviceLevelCpuUtils", "Failed to parse CPU frequency, will use /proc/cpuinfo", e)
                    } finally {
                        stream.close()
                    }
                }
            } catch (e: IOException) {
                AppLog.logError("DeviceLevelCpuUtils", "Failed to read CPU max frequency", e)
                // An I/O failure throws away partial results; cpuMaxHz then becomes -1 / 1000,
                // which integer division makes 0.
                CpuInfo.maxFrequency = -1
            }
        }
        // Converts kHz to MHz with truncation: 2841600 kHz gives 2841.
        val cpuMaxHz = CpuInfo.maxFrequency / 1000

        // 读取 /proc/cpuinfo 最后一行的硬件名称，失败时使用 Build.HARDWARE
        val hardware: String?
        if (!TextUtils.isEmpty(CpuInfo.hardware)) {
            hardware = CpuInfo.hardware
        } else {
            var reader: BufferedReader? = null
            var cpuInfoHardware: String? = null
            try {
                val bufferedReader = BufferedReader(FileReader("/proc/cpuinfo"))
                reader = bufferedReader
                var lastLine = ""
                // Only the last line is kept, since that is the only line checked for the hardware
                // name.
                while (true) {
                    lastLine = bufferedReader.readLine() ?: break
                }
                if (lastLine.startsWith("Hardware")) {
                    // Splits on the first colon followed by whitespace, so "Hardware\t: ABC123"
                    // gives "ABC123". The name is cached only when it is found.
                    cpuInfoHardware = Regex(":\\s+").split(lastLine, 2).toTypedArray()[1]
                    CpuInfo.hardware = cpuInfoHardware
                }
            } catch (e: FileNotFoundException) {
                AppLog.logError("DeviceLevelCpuUtils", "Failed to read CPU info file", e)
            } catch (e: IOException) {
                AppLog.logError("DeviceLevelCpuUtils", "Failed to read CPU info", e)
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    AppLog.logWarn("DeviceLevelCpuUtils", "Failed to close CPU info reader", e)
                }
            }
            // Falls back to Build.HARDWARE when the file is missing or unreadable, or when its
            // last line does not start with Hardware.
            hardware = cpuInfoHardware ?: Build.HARDWARE
        }

        // Memory tiers are checked from best down, and CPU speed then picks the level inside the
        // tier. Thresholds are in GB and MHz, e.g. a 6 GB threshold is compared against 6 * 1024 *
        // 1048576 = 6442450944 bytes.
        val level = when {
            totalMemory >= thresholds.bestMemoryGb * 1024 * 1048576L -> {
                when {
                    cpuMaxHz >= thresholds.bestCpuMhz -> DeviceLevel.BEST
                    cpuMaxHz >= thresholds.highCpuMhz -> DeviceLevel.HIGH
                    // MIDDLE needs an exact match on the core count, so a fast enough CPU with a
                    // different count falls to LOW.
                    cpuMaxHz >= thresholds.middleCpuMhz && cpuCoreNum == thresholds.middleCoreCount -> DeviceLevel.MIDDLE
                    else -> DeviceLevel.LOW
                }
            }

            totalMemory >= thresholds.highMemoryGb * 1024 * 1048576L -> {
                when {
                    // This tier can only give HIGH or MIDDLE: anything below the high CPU bar is
                    // MIDDLE.
                    cpuMaxHz >= thresholds.highCpuMhz -> DeviceLevel.HIGH
                    else -> DeviceLevel.MIDDLE
                }
            }

            totalMemory >= thresholds.middleMemoryGb * 1024 * 1048576L -> {
                when {
                    cpuMaxHz >= thresholds.middleCpuMhz && cpuCoreNum == thresholds.middleCoreCount -> DeviceLevel.MIDDLE

                    else -> DeviceLevel.LOW
                }
            }

            else -> DeviceLevel.LOW
        }

        val version = DeviceLevelProvider.version
        val deviceLevelV2 = DeviceLevelProvider.getDeviceLevel() ?: 0
        // Validity only changes what is logged below; the stored score is used either way.
        val isValidate = DeviceLevelProvider.isCacheValid(DeviceLevelProvider.version)
        val score = KeyValueStore.getInstance("com.capa.devicekit", null).getFloat("StaticDevice_SCORE_1")
        if (!isValidate || score == 0f) {
            AppLog.logInfo("StaticDevice", "getDeviceScore isValidate : $isValidate")
            AppLog.logInfo("StaticDevice", "fetchDeviceScore")
            AppLog.logInfo("StaticDevice", "\u672a\u521d\u59cb\u5316")
        }
        var deviceScore: Float? = null
        // A score of 0f is treated as absent and ends up as 0f in the result.
        if (score != 0f) {
            AppLog.logInfo("StaticDevice", "score : $score")
            deviceScore = score
        }

        // memorySize is total bytes converted to GB and passed through MathUtils.round. cpuMaxHz
        // is MHz divided by 1000, e.g. 2841 becomes "2.841".
        val deviceLevelInfo = DeviceLevelInfo(
            level = level,
            cpuName = hardware ?: "",
            memorySize = MathUtils.round(totalMemory / (1048576L * 1024.0f)).toString(),
            cpuCoreNum = cpuCoreNum.toString(),
            cpuMaxHz = (cpuMaxHz / 1000.0f).toString(),
            deviceLevelV2 = deviceLevelV2,
            deviceScore = deviceScore ?: 0f
        )
        // Stored so that later calls skip every probe above.
        cachedInfo = deviceLevelInfo
        return deviceLevelInfo
    }
}
