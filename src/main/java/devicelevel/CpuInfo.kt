package devicelevel

import java.io.File

/**
 * The CPU facts the device level is computed from: the core count, and the highest core frequency
 * (kHz, -1 until read) and hardware name, cached once read.
 */
object CpuInfo {
    @JvmField
    var maxFrequency: Int = -1

    @JvmField
    var hardware: String? = null

    /** The cores under /sys/devices/system/cpu, or the processors the runtime sees when those can't be listed. */
    @JvmStatic
    fun coreCount(): Int {
        val cores = File("/sys/devices/system/cpu").listFiles { f -> f.name.matches(Regex("cpu[0-9]+")) }?.size ?: 0
        return if (cores > 0) cores else Runtime.getRuntime().availableProcessors()
    }
}
