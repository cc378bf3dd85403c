package app.reactnative3

import app.horizon.host.ApiResult
import com.lorvodex.xhsreactnative.ui.XhsReactActivity

/**
 * Loads the page again once the bundle download reports back.
 */
internal class RestartActivityAction constructor(private val activity: XhsReactActivity): (ApiResult) -> Unit {
    /**
     * The result is ignored; the page reloads whether the download worked or not.
     */
    override fun invoke(r: ApiResult) {
        activity.retryLoad()
    }
}
