/*
 * Describes a file to download: its source URL, an optional name, usage paths and an album flag.
 */
package web.fetch

data class XhsWebViewFetchFileEntity(
    val downloadUrl: String,
    val fileName: String? = null,
    val usagePathList: List<String>?,
    val showInAlbum: Boolean? = false
)
