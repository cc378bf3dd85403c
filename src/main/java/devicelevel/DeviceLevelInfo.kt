/*
 * Carries a device's computed level, hardware facts as display strings, a secondary level and a
 * score.
 */
package devicelevel

data class DeviceLevelInfo(
    val level: DeviceLevel,
    val cpuName: String,
    val memorySize: String,
    val cpuCoreNum: String,
    val cpuMaxHz: String,
    val networkWidth: Double = 0.0,
    val networkLevel: String = "",
    var deviceLevelV2: Int,
    val deviceScore: Float,
)
