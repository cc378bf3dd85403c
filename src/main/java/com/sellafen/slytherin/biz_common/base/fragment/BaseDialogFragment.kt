/*
 * Tracks a page view when a dialog fragment starts and a page end when it stops, sending both to
 * the app tracker. The end event uses the page index plus one as its id and carries the elapsed
 * time, clamped to 0..7,200,000 ms. Unlike BaseActivity, it sends events even when the page name
 * is empty. It adds no extras and sends nothing to Umeng.
 */
package com.sellafen.slytherin.biz_common.base.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import java.util.concurrent.TimeUnit

abstract class BaseDialogFragment : DialogFragment {
    private var startTime: Long = 0

    abstract fun getPageId(): String

    abstract fun getPageName(): String

    abstract fun getPageIndex(): Int

    constructor()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun onStart() {
        super.onStart()
        // Reset on every start, so the duration covers only the latest visible span.
        startTime = System.currentTimeMillis()

        val tracker = TrackerFactory.getTracker()
        TrackEvent2.EventBuilder().apply {
            eventId = getPageIndex()
            pageName = getPageName()
            pageId = getPageId()
            eventType = EventType.PAGE_VIEW
        }
            .let { tracker.track(it) }
    }

    override fun onStop() {
        super.onStop()
        val duration = (System.currentTimeMillis() - startTime).coerceIn(0L, TimeUnit.HOURS.toMillis(2))

        val tracker = TrackerFactory.getTracker()
        TrackEvent2.EventBuilder().apply {
            eventId = getPageIndex() + 1
            pageName = getPageName()
            pageId = getPageId()
            eventType = EventType.PAGE_END
            addParam("duration", duration.toString())
        }
            .let { tracker.track(it) }
    }
}
