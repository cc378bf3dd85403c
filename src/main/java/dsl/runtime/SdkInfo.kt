/*
 * Holds an optional version and zip and JS checksum strings, all defaulting to null.
 */
package dsl.runtime

data class SdkInfo(
    val version: String? = null,
    val zipMd5: String? = null,
    val jsMd5: String? = null,
)
