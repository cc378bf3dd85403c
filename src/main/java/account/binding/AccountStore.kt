package account.binding

import app.config.AppConfigHolder
import com.dorbevo.sigma.account.service.LogoutApi

/**
 * The account screen's store: its api is the logout / close-account service on "edith", made on
 * first use.
 */
class AccountStore(val kind: Int) {
    val api: LogoutApi by lazy {
        AppConfigHolder.getService("edith").create(LogoutApi::class.java)
    }
}
