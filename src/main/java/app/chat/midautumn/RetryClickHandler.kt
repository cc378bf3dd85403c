/*
 * Handles the retry button on a summary card, stopping early at each guard. It needs the render
 * token still current for the block, the "button_click" action, no retry already under way, and a
 * non-blank noteId. It then marks the block as retrying in place and hands the noteId and a
 * RichContentRetryHandler to view.onPickerRequest. If that handler is unset, it clears the
 * retrying mark again.
 */
package app.chat.midautumn

import com.google.gson.JsonParser
import com.dorbevo.sigma.chat.view.RichContentBlockView
import app.chart.model.DslComponentData
import app.log.AppLog
import dslhost.RenderStateToken
import app.training.TrainingPlanUtils

internal class RetryClickHandler(
    private val view: RichContentBlockView,
    private val retryRequest: RenderStateToken,
    private val blockIndex: Int,
    private val fallbackText: String,
    private val cardState: DslComponentData,
) : (String) -> Unit {
    override fun invoke(action: String) {
        if (!view.isRenderStateCurrent(retryRequest, blockIndex)) return
        if (action != "button_click") return
        val payloadText = view.getRenderData(blockIndex) ?: fallbackText
        if (TrainingPlanUtils.isRetryRequesting(payloadText)) {
            return
        }
        // Invalid JSON, a non-object root, a JSON null, a non-string value or a blank string all
        // yield null here instead of throwing.
        val retryNoteId = runCatching {
            val element = JsonParser.parseString(payloadText).asJsonObject.get("noteId")
            element?.takeIf { !it.isJsonNull }?.asString?.takeIf { !it.isBlank() }
        }.getOrNull()
        if (retryNoteId == null) {
            AppLog.logWarn("Sig-RichContentBlock", "summary retry ignored: missing identity cardId=" + cardState.cardId)
            return
        }
        // If the in-place update to the retrying state fails, no request is made.
        if (!view.tryUpdateDslInPlace(blockIndex, cardState, retryRequest, retryRequesting = true)) {
            return
        }
        val retryHandler = view.onPickerRequest
        if (retryHandler == null) {
            // Without a handler the retrying mark is reverted, so the block is not left stuck in
            // the retrying state.
            view.tryUpdateDslInPlace(blockIndex, cardState, retryRequest, retryRequesting = false)
            return
        }
        val callback = RichContentRetryHandler(view, blockIndex, cardState, retryRequest)
        retryHandler.invoke(retryNoteId, callback)
    }
}
