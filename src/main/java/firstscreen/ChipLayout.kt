package firstscreen

import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager

/** Reports one layout event of an RN page (bundle, version, event and ms since the page start) to the app's tracker. */
class ChipLayout(
    private val bundleType: String?,
    private val rnVersion: String?,
    private val event: String,
    private val cost: Long
) : Runnable {
    override fun run() {
        val builder = TrackerEventDetail.Builder()
        builder.eventName = "rn_layout_event"
        builder.put("rnName", bundleType)
        builder.put("rnVersion", rnVersion)
        builder.put("event", event)
        builder.put("cost", cost.toString())
        TrackerManager.defaultTracker.trackEvent(builder)
    }
}
