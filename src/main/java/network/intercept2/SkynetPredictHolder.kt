package network.intercept2

import predict.SkynetPredictWhiteItem
import java.util.concurrent.ConcurrentHashMap

/**
 * The Skynet predict whitelist: the request paths (encoded URL path without the query) that get a
 * predict-fail config, each with its thresholds. Empty until a config puts entries.
 */
object SkynetPredictHolder {
    @JvmField
    val whiteList = WhiteList()

    class WhiteList {
        val items: MutableMap<String, SkynetPredictWhiteItem> = ConcurrentHashMap()
    }
}
