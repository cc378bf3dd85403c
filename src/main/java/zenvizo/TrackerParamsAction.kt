/*
 * Fills a TrackerEventDetail.Builder with the key, method and duration, and sets bootOptEnable to
 * 0 every time.
 */
package zenvizo

import com.lorvodex.android.apm_core.TrackerEventDetail
import kotlin.jvm.internal.Lambda

class TrackerParamsAction(
    val key: String,
    val method: String,
    val durationMs: Long,
    val source: ToggleState
) : Lambda<Unit>(1), Function1<Any, Unit> {
    override fun invoke(detail: Any) {
        // Any other argument type throws ClassCastException.
        val builder = (detail as TrackerEventDetail.Builder)
        builder.putString("key", key)
        builder.putString("method", method)
        builder.putLong((durationMs).toLong(), "duration")
        builder.putInt(0, "bootOptEnable")
    }
}
