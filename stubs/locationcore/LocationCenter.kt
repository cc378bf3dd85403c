// Stands in for the location SDK's centre (not served): the one centre, holding the application and
// the app's location provider.
package locationcore

import android.app.Application
import device.LocationService

class LocationCenter {
    @Volatile
    var application: Application? = null

    @Volatile
    var provider: LocationService? = null

    object Holder {
        private val instance = LocationCenter()

        @JvmStatic
        fun get(): LocationCenter = instance
    }
}
