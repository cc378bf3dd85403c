package app.webresource

/**
 * One React Native bundle known on the device: its name (resourceType), where it came from, its
 * version and hash, and whether it is a dynamic bundle. Kept as JSON in the bundle map.
 */
data class BundleResource(
    val resourceType: String,
    val url: String,
    val version: String,
    val md5: String,
    val isDynamic: Boolean? = false
)
