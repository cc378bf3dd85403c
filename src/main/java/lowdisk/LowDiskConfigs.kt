package lowdisk

/** Low-disk settings: free space below [low_disk_threshhold_in_m] megabytes (times 4/3) counts as low. */
data class LowDiskConfig(val low_disk_threshhold_in_m: Long = 0L)

/**
 * The low-disk settings in force. [currentConfig] stays the default (check off) until a host sets
 * it.
 */
object LowDiskConfigs {
    val defaultConfig: LowDiskConfig = LowDiskConfig()

    @Volatile
    var currentConfig: LowDiskConfig = defaultConfig
}
