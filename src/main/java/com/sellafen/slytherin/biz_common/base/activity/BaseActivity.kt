/*
 * Reports page view and page end events for an activity, both to the app tracker and to Umeng, and
 * sends nothing at all when the page name is empty. onStart stores the start time and tracks a
 * view whose event id is the page index. onStop tracks an end event with the elapsed time, using
 * the same page fields. Umeng page start and end are paired on resume and pause instead. The class
 * also wraps the base context through LanguageHelper and pins the font scale to 1.0 whenever
 * resources are read.
 */
package com.sellafen.slytherin.biz_common.base.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent
import app.locale.LanguageHelper
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import java.util.concurrent.TimeUnit

abstract class BaseActivity : AppCompatActivity {
    /**
     * Set only when onStart sends a view event; onStop measures the page duration from this value.
     */
    private var startTime: Long = 0

    abstract fun getPageId(): String

    abstract fun getPageName(): String

    abstract fun getPageIndex(): Int

    /**
     * Only non-empty String values become event params; values of any other type, and empty
     * strings, are dropped.
     */
    open fun getExtras(): Map<String, Any>? = null

    /**
     * Layout id 0 means no content layout is inflated, so the subclass must set its own view.
     */
    constructor() : super(0)

    // A null layout id, as most pages pass, is the same as 0: the page sets its own content view.
    constructor(@LayoutRes contentLayoutId: Int?) : super(contentLayoutId ?: 0)

    override fun onStart() {
        super.onStart()

        if (getPageName().isNotEmpty()) {
            startTime = System.currentTimeMillis()

            val tracker = TrackerFactory.getTracker()
            TrackEvent2.EventBuilder().apply {
                eventId = getPageIndex()
                pageName = getPageName()
                pageId = getPageId()
                eventType = EventType.PAGE_VIEW
            }.also { eventBuilder ->
                getExtras()?.forEach { entry ->
                    (entry.value as? String)?.takeIf { it.isNotEmpty() }?.let {
                        eventBuilder.addParam(entry.key, it)
                    }
                }
            }
                .let { tracker.track(it) }
        }
    }

    override fun onResume() {
        super.onResume()

        if (getPageName().isEmpty()) {
            return
        }
        MobclickAgent.onPageStart(getPageName())
    }

    override fun onStop() {
        super.onStop()

        if (getPageName().isNotEmpty()) {
            // Elapsed milliseconds are clamped to 0..7,200,000. A page open for 3 hours reports
            // 7200000, and a clock moved backward reports 0.
            val duration = (System.currentTimeMillis() - startTime).coerceIn(0L, TimeUnit.HOURS.toMillis(2))

            val tracker = TrackerFactory.getTracker()
            TrackEvent2.EventBuilder().apply {
                // The end id is the view id plus one. For example, page index 40 sends view event
                // 40 and end event 41.
                eventId = getPageIndex() + 1
                pageName = getPageName()
                pageId = getPageId()
                eventType = EventType.PAGE_END
                addParam("duration", duration.toString())
            }.also { eventBuilder ->
                getExtras()?.forEach { entry ->
                    (entry.value as? String)?.takeIf { it.isNotEmpty() }?.let {
                        eventBuilder.addParam(entry.key, it)
                    }
                }
            }
                .let { tracker.track(it) }
        }
    }

    override fun onPause() {
        super.onPause()

        // The Umeng page end is sent on pause, matching the page start sent on resume.
        if (getPageName().isEmpty()) {
            return
        }
        MobclickAgent.onPageEnd(getPageName())
    }

    /**
     * Final so subclasses cannot skip localization. If LanguageHelper throws, the error is logged
     * and the unwrapped context is attached, so the activity still starts.
     */
    final override fun attachBaseContext(newBase: Context) {
        var context = newBase
        try {
            context = LanguageHelper.createLocalizedContext(newBase)
        } catch (e: Throwable) {
            AppLog.logError("LanguageHelper", "wrapperActivityBaseContext throwable:$e")
        }
        super.attachBaseContext(context)
    }

    final override fun getResources(): Resources {
        val resources = super.getResources()
        // Text then ignores the system font size setting. The Resources object is updated in place
        // on any read that finds a scale other than 1.0.
        if (resources.configuration.fontScale != 1.0f) {
            val newConfig: Configuration = Configuration(resources.configuration)
            newConfig.fontScale = 1.0f
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }
}
