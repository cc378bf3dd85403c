package app.sharekey

/**
 * Closed set of popup targets, so when-expressions over it stay exhaustive.
 */
sealed class ShareKeyDestination {
    data class DeepLink(val url: String) : ShareKeyDestination()
    data class SportNote(val noteId: String) : ShareKeyDestination()
    data class JalveNorDetail(val jalveNorId: String) : ShareKeyDestination()
}
