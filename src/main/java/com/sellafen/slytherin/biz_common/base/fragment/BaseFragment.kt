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
        // events. A page resumed again before it stopped is still in view and sends no second view.
        if (this is ShoeCutoutFragment || startTime != 0L) {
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

        if (this is ShoeCutoutFragment || startTime == 0L) {
            return
        }

        // Clamped to 0..7,200,000 ms. A page not resumed since its last end (start time 0) sends no end.
        val duration = (System.currentTimeMillis() - startTime).coerceIn(0L, TimeUnit.HOURS.toMillis(2))
        startTime = 0L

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
