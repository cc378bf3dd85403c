package app.config

import httpclient.ServiceCreator

/**
 * The Retrofit service creators that start-up registers under their names ("edith", "wechat",
 * "push", ...) and that the API holders read to create their services.
 */
object AppConfigHolder {
    @JvmField
    val serviceCreators = HashMap<String, ServiceCreator>()

    /** The creator registered under [name]; throws when start-up registered none. */
    @JvmStatic
    fun getService(name: String): ServiceCreator = serviceCreators.getValue(name)
}
