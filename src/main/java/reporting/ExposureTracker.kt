package reporting

import app.log.AppLog
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

/**
 * Tracks the chat box's DSL cards (assessment, summary, questionnaire): their exposures, the
 * summary card's fold/expand clicks and the assessment card's button click, each with the card's id and whatever detail the caller has.
 */
object ExposureTracker {

    /**
     * The first commit holds no tracker ids for these points, so each has its own local id
     * (negative, apart from ChatTrackPoint's) until the real ones are known.
     */
    enum class ExposureType(val pointId: Int, val action: EventType) {
        ASSESSMENT_EXPOSE(-9, EventType.IMPRESSION),
        SUMMARY_FOLDED_EXPOSE(-10, EventType.IMPRESSION),
        SUMMARY_EXPANDED_EXPOSE(-11, EventType.IMPRESSION),
        SUMMARY_TOGGLE_CLICK(-12, EventType.CLICK),
        QUESTIONNAIRE_EXPOSE(-13, EventType.IMPRESSION),
        ASSESSMENT_BUTTON_CLICK(-14, EventType.CLICK),
    }

    /** A failed report is only logged; blank or missing details are left out. */
    fun track(
        type: ExposureType,
        cardId: String,
        cardType: String? = null,
        runMode: String? = null,
        status: String? = null,
        action: String? = null,
        extraId: String? = null,
    ) {
        runCatching {
            val builder = TrackEvent2.EventBuilder()
            builder.eventId = type.pointId
            builder.action = type.action
            builder.page = "chatbox"
            builder.putString("card_id", cardId)
            cardType?.takeIf { it.isNotBlank() }?.let { builder.putString("card_type", it) }
            runMode?.takeIf { it.isNotBlank() }?.let { builder.putString("run_mode", it) }
            status?.takeIf { it.isNotBlank() }?.let { builder.putString("status", it) }
            action?.takeIf { it.isNotBlank() }?.let { builder.putString("action", it) }
            extraId?.takeIf { it.isNotBlank() }?.let { builder.putString("extra_id", it) }
            TrackerFactory.getTracker().track(builder)
        }.exceptionOrNull()?.let {
            AppLog.logError("ExposureTracker", "track point=${type.pointId} failed", it)
        }
    }
}
