/*
 * The text, optional image and button labels for a share-key popup, plus the destination it leads
 * to.
 */
package app.sharekey

data class ShareKeyPopupContent(
    val templateKey: String,
    val title: String,
    val description: String?,
    val imageUrl: String?,
    val primaryButtonText: String,
    val secondaryButtonText: String?,
    val destination: ShareKeyDestination,
)
