/*
 * Base for dialogs that report a page-view event each time the dialog starts and a page-end event
 * carrying the visible duration each time it stops, both sent through the tracker from
 * TrackerFactory. onStart records the start time that onStop reads. Subclasses supply the three
 * fill hooks, which track calls before sending each event.
 */
package com.sellafen.slytherin.biz_common.dialog

import app.zalnoren.proto.EventType
import android.app.Dialog
import android.content.Context
import com.dorbevo.sigma.R
import java.util.concurrent.TimeUnit
import app.tracking.EventTracker
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

abstract class BaseDialog : Dialog {

    /**
     * Set in onStart and read in onStop; stays 0 until the first start.
     */
    private var startTimeMillis = 0L

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, R.style.DialogPermission)

    abstract fun fillPageName()
    abstract fun fillPageParams()
    abstract fun fillExtra()


    /**
     * Final, so subclasses cannot skip the start timestamp or the view event; action 0 marks the
     * view.
     */
    final override fun onStart() {
        super.onStart()
        startTimeMillis = System.currentTimeMillis()

        track(EventType.PAGE_VIEW, 0) {}
    }

    final override fun onStop() {
        super.onStop()
        // Clamped to 0..7,200,000 ms, so a clock moved backwards gives 0 and a dialog left open
        // for three hours reports 7200000.
        val duration = (System.currentTimeMillis() - startTimeMillis)
            .coerceIn(0, TimeUnit.HOURS.toMillis(2)) // 2 hour at most
        track(EventType.PAGE_END, 1) {
            attributes["duration"] = duration.toString()
        }
    }


    /**
     * Runs each fill hook, sets the action as eventId and the event type, then runs block after
     * the standard fields before handing the builder to the tracker.
     */
    private fun track(eventType: EventType, action: Int, block: (TrackEvent2.EventBuilder.() -> Unit)? = null) {
        val tracker: EventTracker = TrackerFactory.getTracker()
        val builder = TrackEvent2.EventBuilder()
        fillExtra()
        builder.eventId = action
        fillPageParams()
        builder.pageParams = ""
        fillPageName()
        builder.pageName = ""
        builder.eventType = eventType
        block?.invoke(builder)
        tracker.track(builder)
    }
}
