package emoji

import app.config.AppConfigHolder
import com.dorbevo.sigma.run.service.ShoesEditApi

/**
 * Holds the shoe edit API on host key "edith" for the shoe edit page; the service is created on
 * first use.
 */
class EmojiTracker {
    val api: Lazy<ShoesEditApi> = lazy {
        AppConfigHolder.getService("edith").create(ShoesEditApi::class.java)
    }
}
