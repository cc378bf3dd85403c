package chattrack

import app.zalnoren.proto.EventType

/**
 * The training-plan card points of the chat box: each names its tracker point id, module and event type.
 * The first commit holds no ids for these points, so each has its own local id (negative, so that none
 * meets a real tracker id) until the real ones are known.
 */
enum class ChatTrackPoint(val pointId: Int, val module: String, val action: EventType) {
    REST_CHECK_IN_CLICK(-1, "Chatbox_rest_check_in_click", EventType.CLICK),
    REST_CHECK_IN_EXPOSE(-2, "Chatbox_rest_check_in_show", EventType.IMPRESSION),
    BIND_RECORD_CLICK(-3, "Chatbox_bind_record_click", EventType.CLICK),
    BIND_RECORD_EXPOSE(-4, "Chatbox_bind_record_show", EventType.IMPRESSION),
    REST_POSTRUN_CLICK(-5, "Chatbox_rest_postrun_click", EventType.CLICK),
    REST_POSTRUN_EXPOSE(-6, "Chatbox_rest_postrun_show", EventType.IMPRESSION),
    BIND_BUTTON_CLICK(-7, "Chatbox_bind_button_click", EventType.CLICK),
    BIND_BUTTON_EXPOSE(-8, "Chatbox_bind_button_show", EventType.IMPRESSION),
}
