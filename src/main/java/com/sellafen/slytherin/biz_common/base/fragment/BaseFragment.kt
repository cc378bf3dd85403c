package com.sellafen.slytherin.biz_common.base.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.dorbevo.sigma.run.shoes.ShoeCutoutFragment
import com.umeng.analytics.MobclickAgent
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import java.util.concurrent.TimeUnit

abstract class BaseFragment @JvmOverloads constructor(
  @LayoutRes
  contentLayoutId: Int = 0,
) : Fragment(contentLayoutId) {
    private var startTime: Long = 0

    abstract fun getPageId(): String

    abstract fun getPageName(): String

    abstract fun getPageIndex(): Int

    /**
     * Every entry is sent as a param on both the view and end events, empty values included.
     */
    open fun getExtras(): Map<String, String> = emptyMap()

    /**
     * Umeng page tracking pairs resume with pause, while the tracker pairs resume with stop.
     */
    override fun onResume() {
        super.onResume()
        if (getPageName().isNotEmpty()) {
            MobclickAgent.onPageStart(getPageName())
        }
        // ShoeCutoutFragment instances send no tracker events here, but still send the Umeng
        // events.
        if (this is ShoeCutoutFragment) {
            return
        }

        startTime = System.currentTimeMillis()

        val tracker = TrackerFactory.getTracker()
        TrackEvent2.EventBuilder().apply {
            eventId = getPageIndex()
            pageName = getPageName()
            pageId = getPageId()
            eventType = EventType.PAGE_VIEW
        }.also { eventBuilder ->
            getExtras().forEach { entry ->
                eventBuilder.addParam(entry.key, entry.value)
            }
        }
            .let { tracker.track(it) }
    }

    override fun onStop() {
        super.onStop()

        if (this is ShoeCutoutFragment) {
            return
        }

        // Clamped to 0..7,200,000 ms. A start time of 0 (never resumed) yields the full 2 h.
        val duration = (System.currentTimeMillis() - startTime).coerceIn(0L, TimeUnit.HOURS.toMillis(2))

        val tracker = TrackerFactory.getTracker()
        TrackEvent2.EventBuilder().apply {
            // The end index is one above the view index, e.g. 0 becomes 1.
            eventId = getPageIndex() + 1
            pageName = getPageName()
            pageId = getPageId()
            eventType = EventType.PAGE_END
            addParam("duration", duration.toString())
        }.also { eventBuilder ->
            getExtras().forEach { entry ->
                eventBuilder.addParam(entry.key, entry.value)
            }
        }
            .let { tracker.track(it) }
    }

    override fun onPause() {
        super.onPause()

        if (getPageName().isEmpty()) {
            return
        }
        MobclickAgent.onPageEnd(getPageName())
    }
}
