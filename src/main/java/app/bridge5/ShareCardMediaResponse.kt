/*
 * Holds a result code, a value map and a message, and its defaults describe a failure.
 */
package app.bridge5

data class ShareCardMediaResponse(
    val result: Int = -1,
    val value: Map<String, Any>? = null,
    val message: String = "photo_failed",
)
