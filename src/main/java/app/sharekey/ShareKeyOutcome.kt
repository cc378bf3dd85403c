/*
 * Closed set of share-key handling results, so a when over it needs no else branch.
 */
package app.sharekey

sealed class ShareKeyOutcome {
    object Ignored : ShareKeyOutcome()

    data class InvalidContent(
        val reason: ValidationError
    ) : ShareKeyOutcome()

    data class PopupReady(
        val event: ShareKeyPopupEvent
    ) : ShareKeyOutcome()

    /**
     * Holds the occurrence, the deeplink string and its tracking parameter map.
     */
    data class SilentRedirect(
        val occurrence: ShareKeyOccurrence,
        val deeplink: String,
        val trackParams: Map<String, Any?>
    ) : ShareKeyOutcome()

    object Dismissed : ShareKeyOutcome()

    object Closed : ShareKeyOutcome()
}
