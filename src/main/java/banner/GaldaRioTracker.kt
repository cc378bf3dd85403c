package banner

import app.config.AppConfigHolder
import com.dorbevo.sigma.run.galdario.service.GaldaRioApi

/**
 * The summer-calorie (GaldaRio) banner's source: [GaldaRioApi] on host key "edith", built on first use.
 */
class GaldaRioTracker {
    val apiLazy: Lazy<GaldaRioApi> = lazy { AppConfigHolder.getService("edith").create(GaldaRioApi::class.java) }
}
