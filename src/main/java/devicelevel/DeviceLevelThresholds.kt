package devicelevel

/**
 * The memory (GB) and CPU (MHz) limits DeviceLevelUtils grades a device by: a device reaches a tier
 * when its total memory is at least the tier's memory and its fastest core at least the tier's clock;
 * MIDDLE also asks for exactly middleCoreCount cores. The first commit shows only these seven reads.
 * Its call, DeviceLevelThresholds(0), passes a lone 0 that no file reads back or names: no config
 * key, no kind constant, and no defaults mask (taking every default would set every mask bit, not
 * none). So the class takes no argument and the call passes none. No file of the first commit holds
 * the limits' values: the defaults below are this project's own.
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
