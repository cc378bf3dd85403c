/*
 * Records analytics for account bind, change-bind and unbind actions. The enums supply the tag,
 * result and error values that trackBindEvent writes into one bind event on the account settings
 * page. A Session ties one random id to an event and a channel, so related records share a
 * bind_session_id. cachedSession holds one such session until obtainSession takes it.
 * trackBindFailure uses both: it takes or creates a session, then records an impression with the
 * failure result.
 */
package account

import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import java.util.UUID

/**
 * 账号绑定埋点工具类。
 */
object AccountBindTracker {

    enum class BindEventType(val tag: String) {
        BIND("bind"),
        CHANGE_BIND("change_bind"),
        UNBIND("unbind")
    }

    enum class BindResult(val value: Int) {
        SUCCESS(0),
        FAIL(1),
        CANCEL(2)
    }

    enum class BindChannel(val tag: String) {
        PHONE("phone"),
        WECHAT("wechat")
    }

    /**
     * trackBindFailure takes a plain String, so these values reach analytics only through their
     * code field.
     */
    enum class BindErrorCode(val code: String) {
        CODE_CANCEL("CODE_CANCEL"),
        CODE_NETWORK_ERROR("CODE_NETWORK_ERROR"),
        CODE_AUTH_DENIED("CODE_AUTH_DENIED"),
        CODE_AUTH_SDK_ERROR("CODE_AUTH_SDK_ERROR"),
        CODE_UNIQUENESS_ERROR("CODE_UNIQUENESS_ERROR"),
        CODE_UNKNOWN("CODE_UNKNOWN")
    }

    /**
     * A cached Session is reused only when both its event and its channel match the request.
     */
    data class Session(val sessionId: String, val event: BindEventType, val type: BindChannel)

    // 缓存的会话信息，取用后即清空
    @Volatile
    @JvmField
    var cachedSession: Session? = null

    /** 失败埋点 */
    @JvmStatic
    fun trackBindFailure(event: BindEventType, type: BindChannel, errorCode: String) {
        val session = obtainSession(event, type)
        trackBindEvent(false, session.event, session.type, session.sessionId, BindResult.FAIL.value, errorCode)
    }

    @JvmStatic
    fun obtainSession(event: BindEventType, type: BindChannel): Session {
        // The cache is read and cleared on every call, so a cached session with a different event
        // or channel is discarded. For example, a cached (BIND, PHONE) requested as (BIND, WECHAT)
        // yields a fresh UUID and leaves the cache empty.
        val existing = cachedSession
        cachedSession = null
        return if (existing != null && existing.event == event && existing.type == type) {
            existing
        } else {
            Session(UUID.randomUUID().toString(), event, type)
        }
    }

    @JvmStatic
    fun trackBindEvent(
        isClick: Boolean,
        event: BindEventType,
        type: BindChannel,
        sessionId: String,
        result: Int,
        errorCode: String? = null
    ) {
        val trackType = if (isClick) EventType.CLICK else EventType.IMPRESSION
        TrackerFactory.getTracker()
            .track(
                TrackEvent2.EventBuilder().apply {
                    pageName = "usercenter_acc_setting"
                    eventName = "usercenter_usercenter_page_bind"
                    eventType = trackType
                    putString("bind_session_id", sessionId)
                    putString("bind_type", type.tag)
                    putString("bind_event", event.tag)
                    // Clicks carry only the session, channel and event. Result and error code go
                    // only on impressions, such as the FAIL (1) record from trackBindFailure.
                    if (!isClick) {
                        putInt(result, "bind_result")
                        putString("bind_error_code", errorCode)
                    }
                }
            )
    }
}
