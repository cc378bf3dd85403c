package devicelevel

/**
 * The memory (GB) and CPU (MHz) limits DeviceLevelUtils grades a device by: a device reaches a tier
 * when its total memory is at least the tier's memory and its fastest core at least the tier's clock;
 * MIDDLE also asks for exactly middleCoreCount cores.
 * The default values are this project's own: the first commit reads these limits (its call is
 * DeviceLevelThresholds(0)) but names no config, JSON default or remote key that holds them.
 */
data class DeviceLevelThresholds(
    val bestMemoryGb: Long = 8,
    val highMemoryGb: Long = 6,
    val middleMemoryGb: Long = 4,
    val bestCpuMhz: Int = 2800,
    val highCpuMhz: Int = 2400,
    val middleCpuMhz: Int = 2000,
    val middleCoreCount: Int = 8,
)
