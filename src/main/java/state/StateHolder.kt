package state

import app.config.AppConfigHolder
import com.dorbevo.sigma.home.api.SigApi

/** Holds the sig-tips service, created on the "edith" endpoint as ServiceProvider creates it. */
class StateHolder {
    val api: SigApi = AppConfigHolder.getService("edith").create(SigApi::class.java)
}
