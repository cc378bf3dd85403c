/*
 * Holds the once-only pre-warm flag and the SSR route list, read from config at first use with an
 * empty-list default.
 */
package app.ssr

import app.config5.ConfigHolder
import com.google.gson.reflect.TypeToken

object SsrRouteConfig {
    @JvmField
    var initialized = false

    @JvmField
    val routes: List<String> =
        ConfigHolder.instance.getValue(
            ArrayList(),
            "android_rn_ssr_route",
            object : TypeToken<ArrayList<String>>() {
            }.type
        )
}
