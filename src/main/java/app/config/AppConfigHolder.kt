package app.config

import app.cronet.SkynetConfig
import httpclient.ServiceCreator

/**
 * The network stack options and the Retrofit service creators that start-up registers under their names ("edith", "wechat",
 * "push", ...) and that the API holders read to create their services.
 */
object AppConfigHolder {
    /** The network stack options; the defaults (Cronet off) hold until start-up sets them. */
    @JvmField
    @Volatile
    var skynetConfig: SkynetConfig = SkynetConfig()

    @JvmField
    val serviceCreators = HashMap<String, ServiceCreator>()

    /** The creator registered under [name]; throws when start-up registered none. */
    @JvmStatic
    fun getService(name: String): ServiceCreator = serviceCreators.getValue(name)
}
