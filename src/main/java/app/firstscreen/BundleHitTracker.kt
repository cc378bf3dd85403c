/*
 * Reports one infra_build_in_bundle_hit event for each reportBundleHit call, with bundle type,
 * source and local-bundle flag. Set hasLocalBundle and source before calling, since they are read
 * at that moment. A null hasLocalBundle is sent as 0.
 */
package app.firstscreen

import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager

class BundleHitTracker(val type: String) {
    var hasLocalBundle: Boolean? = null
    var source: BundleSource = BundleSource.UN_KNOW

    fun reportBundleHit() {
        val tracker = TrackerManager.tracker
        val builder = TrackerEventDetail.Builder()
        builder.eventName = "infra_build_in_bundle_hit"
        builder.setSampleRate(1.0)
        builder.putInt(if (hasLocalBundle == true) 1 else 0, "has_local_bundle")
        builder.putString("bundle_from", source.type)
        builder.putString("bundle_type", type)
        tracker.trackEvent(builder)
    }
}
