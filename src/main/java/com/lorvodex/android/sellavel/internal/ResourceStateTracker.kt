/*
 * Flushes the resourceState monitor callback registered on the SellaVel instance, if there is one.
 * Any throwable raised along the way is reported to RenderErrorMonitor rather than rethrown.
 */
package com.lorvodex.android.sellavel.internal

import com.lorvodex.android.sellavel.SellaVel
import app.monitor.RenderErrorMonitor
import app.template.TemplateEntity

class ResourceStateTracker(
    private val template: TemplateEntity?,
    resource: String,
    private val isPreset: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        try {
            // A missing resourceState entry makes the whole call a no-op.
            val reporter = SellaVel.getInstance().monitorCallbacks["resourceState"]
            if (reporter != null) {
                template?.version
                template?.url
                reporter.flush()
            }
        } catch (e: Throwable) {
            // The report carries code -1057 and the exception message, so a tracking failure does
            // not escape invoke through this catch.
            RenderErrorMonitor.reportException(
                -1057,
                "hasTemplate track异常：msg=${e.message}",
                e
            )
        }
    }
}
