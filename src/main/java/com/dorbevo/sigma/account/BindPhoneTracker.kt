package com.dorbevo.sigma.account

import android.os.SystemClock
import android.view.View
import app.account3.ChatType
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

/**
 * Tracks one showing of the phone-bind sheet on the account bind dialog page: [start] reports the
 * sheet's impression for its [scene], [close] reports the end of the showing with how long it was
 * shown. A second close does nothing.
 */
class BindPhoneTracker(
    private val rootView: View,
    private val scene: ChatType?,
) {
    private var startTime = 0L

    fun start() {
        startTime = SystemClock.elapsedRealtime()
        track(EventType.IMPRESSION, "onboarding_bind_dialog_impression", null)
    }

    fun close() {
        if (startTime == 0L) return
        val duration = SystemClock.elapsedRealtime() - startTime
        startTime = 0L
        track(EventType.PAGE_END, "onboarding_bind_dialog_end", duration)
    }

    private fun track(type: EventType, name: String, duration: Long?) {
        val builder = TrackEvent.EventBuilder()
        builder.pageName = "account_bind_dialog"
        builder.eventName = name
        builder.eventType = type
        builder.eventParam("scene", scene?.name)
        builder.eventParam("shown", rootView.isShown)
        if (duration != null) builder.eventParam("duration", duration)
        TrackerFactory.getTracker().track(builder)
    }
}
