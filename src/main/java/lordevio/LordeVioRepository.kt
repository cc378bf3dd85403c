package lordevio

import app.config.AppConfigHolder
import com.dorbevo.sigma.route.api.LordeVioApi

/** The road book's data source: its API, created on first use. */
class LordeVioRepository {
    val lordeVioApi: LordeVioApi by lazy {
        AppConfigHolder.getService("edith").create(LordeVioApi::class.java)
    }
}
