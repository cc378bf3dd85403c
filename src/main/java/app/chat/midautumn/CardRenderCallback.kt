/*
 * Runs when a DSL card is bound with its uniqueId, and wires interaction and exposure tracking
 * according to the card's template name. For "sigma_summary_card" it reads type, run_mode and
 * status from the payload. It registers expand and fold handlers that share one Ref.BooleanRef,
 * and adds a retry handler when the block index is non-negative. Each of the three known templates
 * registers its own ExposureType and visibility predicate. Every card then gets bind-note
 * exposure, and for a non-negative index the blockIndexById map is rewritten so that index maps to
 * this uniqueId only.
 */
package app.chat.midautumn

import android.widget.FrameLayout
import app.log.AppLog
import com.sellafen.slytherin.biz_common.fragment.collection.SwitchCallback
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.dorbevo.sigma.chat.view.RichContentBlockView
import app.chart.model.DslComponentData
import kotlin.jvm.internal.Ref
import reporting.CardPayloadParser
import reporting.ExposureTracker.ExposureType
import dslhost.RenderStateToken
import app.callbacks.DispatchLambda
import app.image.preview.PreviewActionCallback

internal class CardRenderCallback(
    private val view: RichContentBlockView,
    private val dslView: SigDslView,
    private val layout: FrameLayout,
    private val cardState: DslComponentData,
    private val payload: String,
    private val blockIndex: Int,
) : (String) -> Unit {
    override fun invoke(uniqueId: String) {
        if (cardState.templateName == "sigma_summary_card") {
            // The payload is parsed again for each key. When a parse returns null, that field
            // stays null and is passed on as null.
            val typeObject = CardPayloadParser.parseObject(payload)
            val cardType = typeObject?.let { CardPayloadParser.getString(it, "type") }
            val runModeObject = CardPayloadParser.parseObject(payload)
            val runMode = runModeObject?.let { CardPayloadParser.getString(it, "run_mode") }
            val statusObject = CardPayloadParser.parseObject(payload)
            val status = statusObject?.let { CardPayloadParser.getString(it, "status") }
            // This one flag is shared by both handlers: expand sets it to true and fold sets it to
            // false, so they always see the same expanded state.
            val expandedFlag = Ref.BooleanRef()
            dslView.observeComponent(
                "click_to_expand",
                ClickExpandHandler(expandedFlag, layout, cardState, cardType, runMode, status, view, 0)
            )
            dslView.observeComponent(
                "click_to_fold",
                ClickFoldHandler(expandedFlag, view, cardState, cardType, runMode, status, layout)
            )
        }
        // Retry is wired only for a real block index, because the handler reads render data and
        // checks render state by that index.
        if (cardState.templateName == "sigma_summary_card" && blockIndex >= 0) {
            // The token holds the view's renderVersion and messageId and the card's id and
            // renderData as they are at bind time. RetryClickHandler passes it to
            // isRenderStateCurrent before it acts.
            val retryRequest = RenderStateToken(view.renderVersion, view.messageId, cardState.cardId, cardState.renderData, dslView)
            dslView.observeComponent(
                "click_to_retry",
                RetryClickHandler(view, retryRequest, blockIndex, payload, cardState)
            )
        }
        when (cardState.templateName) {
            "sigma_assessment_card" -> {
                view.registerExposure(
                    dslView,
                    ExposureType.ASSESSMENT_EXPOSE,
                    cardState.cardId,
                    isVisible = PreviewActionCallback(2, view, dslView) as () -> Boolean
                )
            }
            "sigma_summary_card" -> {
                // The summary card's exposure is registered as folded. ClickFoldHandler cancels
                // the pending expanded exposure under the key "pointId:cardId".
                val exposureType = ExposureType.SUMMARY_FOLDED_EXPOSE
                val cardId = cardState.cardId
                val typeObject = CardPayloadParser.parseObject(payload)
                val cardType = typeObject?.let { CardPayloadParser.getString(it, "type") }
                val runModeObject = CardPayloadParser.parseObject(payload)
                val runMode = runModeObject?.let { CardPayloadParser.getString(it, "run_mode") }
                val statusObject = CardPayloadParser.parseObject(payload)
                view.registerExposure(
                    dslView,
                    exposureType,
                    cardId,
                    cardType = cardType,
                    runMode = runMode,
                    status = statusObject?.let { CardPayloadParser.getString(it, "status") },
                    isVisible = DispatchLambda(5, view, dslView) as () -> Boolean
                )
            }
            "sigma_ob_questionnaire" -> {
                // The questionnaire id travels as extraId, so this exposure is keyed by that id as
                // well as the card id.
                val questionnaireId = CardPayloadParser.readQuestionnaireId(payload)
                view.registerExposure(
                    dslView,
                    ExposureType.QUESTIONNAIRE_EXPOSE,
                    cardState.cardId,
                    extraId = questionnaireId,
                    isVisible = SwitchCallback(3, view, dslView) as () -> Boolean
                )
                view.trackQuestionnaireExposure(dslView, cardState, payload)
            }
        }
        // The block's current render data is preferred. The original payload is used only when
        // getRenderData returns null.
        val renderData = view.getRenderData(blockIndex)
        view.trackBindNoteExposure(dslView, cardState, renderData ?: payload)
        if (blockIndex >= 0) {
            // Drop stale uniqueIds still mapped to this block before registering the new one
            @Suppress("UNCHECKED_CAST")
            view.blockIndexById.entries.removeAll(
                BlockIndexFunction(blockIndex, 0) as (MutableMap.MutableEntry<String, Int>) -> Boolean
            )
            // Example: with {"a"→2, "b"→3} and blockIndex 2, "a" is removed and then uniqueId→2 is
            // added, so index 2 maps to one id.
            view.blockIndexById[uniqueId] = blockIndex
            AppLog.logDebug(
                "Sig-RichContentBlock",
                "doRenderDslCard: registered uniqueId=$uniqueId \u2192 blockIndex=$blockIndex"
            )
        }
    }
}
