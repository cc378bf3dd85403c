/*
 * Runs the resolve step for one share-key occurrence on a ShareKeyViewModel and acts on the
 * outcome. It asks the repository to resolve the popup, passing a probe built from the view model
 * and the occurrence. It then logs the outcome and either hands the popup event on, navigates by
 * deep link or only dismisses. Every branch except PopupReady ends by calling dismissIfPending
 * with the occurrence's generation.
 */
package app.sharekey

import com.dorbevo.sigma.sharekey.ShareKeyViewModel
import app.log.AppLog
import app.image.preview.PreviewActionCallback

suspend fun ShareKeyViewModel.startResolution(
    occurrence: ShareKeyOccurrence,
    stableInput: String?,
) {
    // The probe (PreviewActionCallback kind 10) holds while this occurrence is still the pending
    // one and the commit gate allows its generation.
    when (val outcome = repository.resolvePopup(
        occurrence,
        stableInput,
        PreviewActionCallback(10, this, occurrence),
    )) {
        is ShareKeyOutcome.PopupReady -> {
            ShareKeyLogger.logResolveResult(ResolveOutcome.CONTENT_CONFIRM_READY)
            handleShareKey(outcome.event)
        }

        ShareKeyOutcome.Closed -> {
            ShareKeyLogger.logResolveResult(ResolveOutcome.TERMINAL_NON_VALID)
            dismissIfPending(occurrence.generation)
        }

        is ShareKeyOutcome.SilentRedirect -> {
            ShareKeyLogger.logResolveResult(ResolveOutcome.SILENT_REDIRECT_READY)
            // Navigation is emitted first, and only then is the pending occurrence for this
            // generation dismissed.
            emitNavigation(outcome.deeplink)
            dismissIfPending(occurrence.generation)
        }

        is ShareKeyOutcome.InvalidContent -> {
            // Invalid content is logged by its reason's logName, not through ShareKeyLogger.
            AppLog.logDebug(
                "ShareKeyFlow",
                "stage=resolve_mapping reason=${outcome.reason.logName}",
            )
            dismissIfPending(occurrence.generation)
        }

        ShareKeyOutcome.Dismissed -> {
            ShareKeyLogger.logResolveResult(ResolveOutcome.RETRYABLE_EMPTY_OR_UNSUPPORTED)
            dismissIfPending(occurrence.generation)
        }

        ShareKeyOutcome.Ignored -> {
            ShareKeyLogger.logResolveResult(ResolveOutcome.STALE)
            dismissIfPending(occurrence.generation)
        }
    }
}
