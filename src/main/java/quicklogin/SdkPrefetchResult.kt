/*
 * Holds one prefetch outcome; the expiry defaults to 0 seconds.
 */
package quicklogin

internal data class SdkPrefetchResult(
    val success: Boolean,
    val maskedPhone: String? = null,
    val rawCode: String? = null,
    val rawMessage: String? = null,
    val expiresInSeconds: Long = 0L
)
