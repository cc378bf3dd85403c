package web.fetch

/**
 * An image handed to native code to be saved: either base64 content or a url to download, and the
 * file type that names the saved file (for example "jpg"). Base64 content wins when both are set.
 */
data class FetchRequest(
    val url: String?,
    val type: String,
    val base64string: String?
)
