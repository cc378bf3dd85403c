/*
 * Turns a share-key occurrence into an outcome. It first checks that the occurrence matches
 * currentGeneration and that the callback allows it, then asks the coordinator to resolve the
 * payload, then checks both again. A thrown request dismisses, a null result dismisses, and a
 * status other than VALID is claimed as NON_VALID and closed. A VALID result has its popup
 * validated against its template, giving a silent redirect, a ready popup event, or InvalidContent
 * naming the first failed field.
 */
package app.sharekey

import java.util.concurrent.CancellationException

class ShareKeyResolver(
    val api: ShareKeyCoordinator,
    val store: ClaimPolicy,
) {
    val clock: () -> Long = ClockMillis
    val lock = Any()

    /**
     * Starts at Long.MIN_VALUE, so only occurrences created with that generation pass until it is
     * reassigned. It is read under lock.
     */
    var currentGeneration = Long.MIN_VALUE

    fun isCurrentGeneration(occurrence: ShareKeyOccurrence): Boolean = synchronized(lock) {
        occurrence.generation == currentGeneration
    }

    suspend fun resolvePopup(
        occurrence: ShareKeyOccurrence,
        source: String?,
        callback: () -> Any?,
    ): ShareKeyOutcome {
        // Because || short-circuits, the callback runs only when the generation matches. A false
        // callback result ignores the occurrence before any request is sent.
        if (!isCurrentGeneration(occurrence) || !(callback() as Boolean)) return ShareKeyOutcome.Ignored

        val result = try {
            api.resolveShareKey(occurrence.payload, source)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ShareKeyOutcome.Dismissed
        }

        // The occurrence may have gone stale while the request was running.
        if (!isCurrentGeneration(occurrence) || !(callback() as Boolean)) return ShareKeyOutcome.Ignored
        // The stale check runs first, so a stale occurrence is Ignored even when the response is
        // null.
        result ?: return ShareKeyOutcome.Dismissed

        // Only the exact string VALID continues. For example, "valid" or a null status records a
        // NON_VALID claim at the clock's current time and closes, and the claim's return value is
        // unused.
        if (result.status != "VALID") {
            store.tryClaim(occurrence, ClaimState.NON_VALID, clock())
            return ShareKeyOutcome.Closed
        }

        val popup = result.popup
        // The parse@ label lets each missing required field return Invalid from the run block
        // without leaving resolvePopup.
        return when (val parseResult = run parse@{
            when {
                // A null templateKey matches no branch and ends as UNSUPPORTED_TEMPLATE.
                popup == null -> ShareKeyParseResult.Invalid(ValidationError.MISSING_POPUP)
                // A silent redirect needs only a non-blank deeplink; every other field is ignored.
                popup.templateKey == "SILENT_REDIRECT" -> {
                    val deeplink = normalizeValue(popup.deeplink)
                        ?: return@parse ShareKeyParseResult.Invalid(ValidationError.MISSING_DEEPLINK)
                    ShareKeyParseResult.SilentRedirect(deeplink)
                }
                // Fields are checked in the order title, description, primary text, deeplink, and
                // the first blank one names the error. For example, title "  " gives BLANK_TITLE.
                // The secondary button is always dropped.
                popup.templateKey == "YUGANSPORT_ACTIVITY" -> {
                    val title = normalizeValue(popup.title)
                        ?: return@parse ShareKeyParseResult.Invalid(ValidationError.BLANK_TITLE)
                    val description = normalizeValue(popup.description)
                        ?: return@parse ShareKeyParseResult.Invalid(ValidationError.BLANK_DESCRIPTION)
                    val primaryText = normalizeValue(popup.primaryButtonText)
                        ?: return@parse ShareKeyParseResult.Invalid(ValidationError.BLANK_PRIMARY_TEXT)
                    val deeplink = normalizeValue(popup.deeplink)
                        ?: return@parse ShareKeyParseResult.Invalid(ValidationError.MISSING_DEEPLINK)
                    ShareKeyParseResult.Valid(
                        ShareKeyPopupContent(
                            templateKey = "YUGANSPORT_ACTIVITY",
                            title = title,
                            description = description,
                            imageUrl = resolveFirstValue(popup),
                            primaryButtonText = primaryText,
                            secondaryButtonText = null,
                            destination = ShareKeyDestination.DeepLinkDestination(deeplink),
                        ),
                    )
                }
                // Title, primary text, secondary text and deeplink are required. Description and
                // image may be absent. With everything else set, a blank secondaryButtonText gives
                // BLANK_SECONDARY_TEXT.
                popup.templateKey == "CONTENT_CONFIRM" -> {
                    val title = normalizeValue(popup.title)
                        ?: return@parse ShareKeyParseResult.Invalid(ValidationError.BLANK_TITLE)
                    val imageUrl = resolveFirstValue(popup)
                    val primaryText = normalizeValue(popup.primaryButtonText)
                        ?: return@parse ShareKeyParseResult.Invalid(ValidationError.BLANK_PRIMARY_TEXT)
                    val secondaryText = normalizeValue(popup.secondaryButtonText)
                        ?: return@parse ShareKeyParseResult.Invalid(ValidationError.BLANK_SECONDARY_TEXT)
                    val deeplink = normalizeValue(popup.deeplink)
                        ?: return@parse ShareKeyParseResult.Invalid(ValidationError.MISSING_DEEPLINK)
                    ShareKeyParseResult.Valid(
                        ShareKeyPopupContent(
                            templateKey = "CONTENT_CONFIRM",
                            title = title,
                            description = normalizeValue(popup.description),
                            imageUrl = imageUrl,
                            primaryButtonText = primaryText,
                            secondaryButtonText = secondaryText,
                            destination = ShareKeyDestination.DeepLinkDestination(deeplink),
                        ),
                    )
                }
                else -> ShareKeyParseResult.Invalid(ValidationError.UNSUPPORTED_TEMPLATE)
            }
        }) {
            is ShareKeyParseResult.Invalid ->
                ShareKeyOutcome.InvalidContent(parseResult.reason)
            is ShareKeyParseResult.SilentRedirect ->
                ShareKeyOutcome.SilentRedirect(occurrence, parseResult.deeplink, result.trackParams)
            is ShareKeyParseResult.Valid ->
                ShareKeyOutcome.PopupReady(
                    ShareKeyPopupEvent(
                        occurrence = occurrence,
                        content = parseResult.content,
                        preloadedImage = null,
                        trackParams = result.trackParams,
                    ),
                )
        }
    }
}

// A popup text that is missing or blank counts as absent; others are used trimmed.
private fun normalizeValue(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }

// The popup's image: its single imageUrl when set, else the first usable entry of imageUrls.
private fun resolveFirstValue(popup: ShareKeyPopup): String? =
    normalizeValue(popup.imageUrl) ?: popup.imageUrls?.firstNotNullOfOrNull { normalizeValue(it) }
