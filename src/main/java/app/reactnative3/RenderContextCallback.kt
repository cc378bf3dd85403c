/*
 * Connects React instance start-up to SSR rendering: once startReactInstance delivers a
 * ReactContext, it calls renderWithSsrData with the arguments captured when loadPage found the
 * view without a context. The context itself is unused; its arrival only signals that rendering
 * can go on.
 */
package app.reactnative3

import android.app.Activity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs

public class RenderContextCallback(
    private val presenter: ReactPagePresenter,
    private val pageId: String,
    private val instanceManager: ReactInstanceManager?,
    private val evviNia: EvviNiaAbs,
    private val rawUrl: String,
    private val pageTag: String?,
    private val withPreload: Boolean,
    private val withDownload: Boolean,
    private val activity: Activity,
    private val startTime: Long
) : Function1<ReactContext, Unit> {
    override fun invoke(context: ReactContext) {
        ReactPagePresenter.renderWithSsrData(
            presenter, pageId, instanceManager, evviNia,
            rawUrl, pageTag, withPreload, withDownload,
            activity, startTime
        )
    }
}
