package device

/**
 * One entry of the native-hook device blacklist, parsed from JSON. A zero [sdkVersion] or an
 * empty [model] or [brand] matches every device on that dimension.
 */
data class BlackDevice(
    val sdkVersion: Int = 0,
    val model: String = "",
    val brand: String = "",
)
