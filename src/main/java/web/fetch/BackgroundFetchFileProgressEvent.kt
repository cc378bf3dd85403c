/*
 * Reports a file transfer's progress by URL and status, with byte counts defaulting to zero.
 */
package web.fetch

data class BackgroundFetchFileProgressEvent(
    val url: String?,
    val status: String?,
    val transferBytes: Long? = 0,
    val totalBytes: Long? = 0
)
