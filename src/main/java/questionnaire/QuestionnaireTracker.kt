package questionnaire

import app.log.AppLog
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

/**
 * The questionnaire card's tracker points in the chat box, sent like the card points of
 * chattrack.ChatTrackPoint (local negative ids until the real ones are known).
 */
object QuestionnaireTracker {
    enum class Point(val pointId: Int, val module: String, val action: EventType) {
        QUESTIONNAIRE_BUTTON_EXPOSE(-9, "Chatbox_questionnaire_button_show", EventType.IMPRESSION),
        QUESTIONNAIRE_BUTTON_CLICK(-10, "Chatbox_questionnaire_button_click", EventType.CLICK),
    }

    /** A failed report is only logged, so it never disturbs the card. Blank values are left out. */
    fun track(
        point: Point,
        messageId: String,
        cardId: String,
        definitionVersion: String?,
        questionId: String?,
        optionId: String?,
        clickTarget: String?,
    ) {
        runCatching {
            val builder = TrackEvent2.EventBuilder()
            builder.eventId = point.pointId
            builder.module = point.module
            builder.action = point.action
            builder.page = "chatbox"
            builder.putString("message_id", messageId)
            builder.putString("card_id", cardId)
            definitionVersion?.takeIf { it.isNotBlank() }?.let { builder.putString("definition_version", it) }
            questionId?.takeIf { it.isNotBlank() }?.let { builder.putString("question_id", it) }
            optionId?.takeIf { it.isNotBlank() }?.let { builder.putString("option_id", it) }
            clickTarget?.takeIf { it.isNotBlank() }?.let { builder.putString("click_target", it) }
            TrackerFactory.getTracker().track(builder)
        }.exceptionOrNull()?.let {
            AppLog.logError("QuestionnaireTracker", "track point=${point.pointId} failed", it)
        }
    }
}
