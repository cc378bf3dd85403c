package com.lorvodex.android.page.monitor

import android.app.Activity
import android.view.View
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * One page as the blank-page check sees it: its activity and content view (held weakly), how to
 * find the node to check, whether detection is on (null: the default), extra data reported with
 * the result, and the blank threshold in percent.
 */
class PageMonitorInfo(
    val activityRef: WeakReference<out Activity?>?,
    val viewRef: WeakReference<*>?,
    val checkNodeFinder: ((View) -> View?)?,
    val detectEnabled: Boolean?,
    val extra: JSONObject?,
    val blankThreshold: Int = 60,
)
