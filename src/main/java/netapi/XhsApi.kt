package netapi

import app.config.AppConfigHolder

/** Creates Retrofit services on the app's main ("edith") API host. */
object XhsApi {
    @JvmStatic
    fun <T> create(service: Class<T>): T = AppConfigHolder.getService("edith").create(service)
}
