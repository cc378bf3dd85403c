/*
 * Finishes an SSR page load once server data has arrived, timed out or was missing. It records
 * preload, request code, downgrade and request cost on the activity's chain tracker, then always
 * runs the CSR step so the view reaches onEvviNiaReady. On success it also places the SSR-rendered
 * view in the activity's root container and starts LCP monitoring. Otherwise it marks the view as
 * timed out.
 */
package app.reactnative3

import android.app.Activity
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import app.metrics.SsrMetrics

class SsrResultCallback(
    private val startTime: Long,
    private val activity: Activity,
    private val presenter: ReactPagePresenter,
    private val evviNia: EvviNiaAbs,
    private val pageId: String,
    private val rawUrl: String,
    private val pageTag: String?,
    private val withPreload: Boolean,
    private val withDownload: Boolean
) : Function2<Boolean, Boolean, Unit> {
    override fun invoke(success: Boolean, isPreload: Boolean) {
        // activity must be an XhsReactActivity; each cast here throws ClassCastException
        // otherwise.
        val tracker1 = (activity as XhsReactActivity).getChainTracker()
        tracker1.ssrRequestIsPreload = isPreload
        tracker1.apmTracker.data.isPreload = isPreload
        tracker1.track("trackSSRRequestIsPreload")

        val tracker2 = (activity as XhsReactActivity).getChainTracker()
        val code = SsrMetrics.errorCode
        tracker2.ssrRequestCode = code
        tracker2.apmTracker.data.requestCode = code
        tracker2.track("trackSSRRequestCode")

        if (!success) {
            val tracker3 = (activity as XhsReactActivity).getChainTracker()
            tracker3.apmTracker.lcpData.endTracker.ssrDowngrade = true
            tracker3.track("trackSSRDowngrade")

            val tracker4 = (activity as XhsReactActivity).getChainTracker()
            tracker4.apmTracker.lcpData.endTracker.ssrDowngradeReason = "接口超时或者异常降级CSR"
        }

        // Cost is skipped unless requestEndTime is positive. It is measured from
        // containerCreateStart, or from 0 when that is null.
        if (SsrMetrics.requestEndTime > 0L) {
            val tracker5 = (activity as XhsReactActivity).getChainTracker()
            val cost = SsrMetrics.requestEndTime - ((activity as XhsReactActivity).getChainTracker().containerCreateStart ?: 0L)
            tracker5.ssrRequestCost = cost
            tracker5.apmTracker.data.requestCost = cost
            tracker5.track("trackSSRRequestCost")
        }

        ReactPagePresenter.runCsrProcess(
            startTime, activity, presenter, evviNia,
            pageId, rawUrl, pageTag, withPreload, withDownload
        )

        if (success) {
            evviNia.apply {
                // mView is added only when it has no parent, since Android's addView throws for a
                // child that already has one.
                if (mView.parent == null) {
                    addView(mView)
                }

                (activity as XhsReactActivity).apply {
                    evviNia = this@SsrResultCallback.evviNia
                    clearContainer()
                    getRootContainer()?.addView(evviNia)
                    syncViewLifecycle()
                    onLoadSuccess()
                    viewAttached = true
                    (activity as XhsReactActivity).startLcpMonitor()
                }
            }
        } else {
            evviNia.setIsSSRTimeout(true)
        }
    }
}
