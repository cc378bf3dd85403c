/*
 * The places a share key can lead to: a deep-link URL, a sport note or a JalveNor detail, each
 * identified by one string.
 */
package app.sharekey

sealed class ShareKeyDestination {
    data class DeepLinkDestination(@JvmField val url: String) : ShareKeyDestination()
    data class SportNoteDestination(@JvmField val noteId: String) : ShareKeyDestination()
    data class JalveNorDetailDestination(@JvmField val jalveNorId: String) : ShareKeyDestination()
}
