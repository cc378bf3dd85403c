package app.emoji

import app.config.AppConfigHolder
import com.dorbevo.sigma.run.service.SchoolApi

/**
 * A school-game winner's delivery address over [SchoolApi] on host key "edith".
 */
class SchoolAddressRepository {

    val api: SchoolApi by lazy {
        AppConfigHolder.getService("edith").create(SchoolApi::class.java)
    }
}
