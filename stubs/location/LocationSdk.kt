// Stands in for the location SDK's entry (not served): keeps the application and the location
// service start-up gives it.
package location

import android.app.Application

object LocationSdk {
    @JvmStatic
    @Volatile
    var application: Application? = null
        private set

    @JvmStatic
    @Volatile
    var service: LocationServiceImpl? = null
        private set

    @JvmStatic
    fun init(application: Application, service: LocationServiceImpl) {
        this.application = application
        this.service = service
    }
}

/** The location SDK's service object, handed to the SDK and to the routes. */
class LocationServiceImpl
