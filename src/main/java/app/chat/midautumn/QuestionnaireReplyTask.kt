/*
 * Runs when a questionnaire button is pressed. It reports the click, asks onSubmit to handle the
 * submission, then replies on the DSL channel with whether the submission was accepted. The reply
 * is sent only if a request id is set and the block still sits at the index recorded when the task
 * was created.
 */
package app.chat.midautumn

import app.chart.model.DslComponentData
import app.dispatch5.CaseLambda
import app.log.AppLog
import questionnaire.QuestionnaireTracker
import app.resources.LanguageManager
import app.sellavel.bridge.DslContext
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.view.RichContentBlockView
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class QuestionnaireReplyTask(val session: DslComponentData, val itemId: String, val onSubmit: Function4<String, String, String, Any, Boolean>?, val subtitle: String, val requestRef: Ref.ObjectRef<String>, val view: RichContentBlockView, val channel: DslContext, val expectedIndex: Int) : Runnable {
    override fun run() {
        val session = this.session
        val itemId = this.itemId
        val onSubmit = this.onSubmit
        val subtitle = this.subtitle
        val requestRef = this.requestRef
        val view = this.view
        val channel = this.channel
        val expectedIndex = this.expectedIndex
        QuestionnaireTracker.track(
            QuestionnaireTracker.Point.QUESTIONNAIRE_BUTTON_CLICK,
            view.messageId,
            session.cardId,
            null,
            null,
            itemId,
            null
        )
        // A null onSubmit counts as not accepted, and the reply then reports false.
        val accepted = onSubmit?.invoke(
            LanguageManager.getLocalizedString(R.string.assessment_submit),
            subtitle,
            "sigma_ob_questionnaire",
            CaseLambda(1, session, itemId),
        ) ?: false
        // requestRef is read when run executes, so a request id stored after construction is used;
        // dispatch errors are logged, not rethrown.
        if (!requestRef.element.isBlank() && view.blockIndexById[channel.source] == expectedIndex) {
            runCatching {
                DslContext.dispatchEvent(
                    channel,
                    JSONObject().put("requestId", requestRef.element).put("accepted", accepted)
                )
            }.onFailure { throwable ->
                AppLog.logError("Sig-RichContentBlock", "Questionnaire acceptance reply failed", throwable)
            }
        }
    }
}
