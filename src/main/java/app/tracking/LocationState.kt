package app.tracking

import android.app.Application
import app.location.LocationManager2
import lang.Lazy2

/**
 * Shared by the receiver and the handler thread. Each field is volatile on its own, so reading
 * several fields is not atomic.
 */
object LocationState {
    @JvmField
    @Volatile
    var locationClient: LocationManager2? = null

    @JvmField
    @Volatile
    var application: Application? = null

    @JvmField
    @Volatile
    var config: LocationConfig = LocationConfig()

    @JvmField
    @Volatile
    var initialized: Boolean = false

    @JvmField
    @Volatile
    var locationEnabled: Boolean = false

    /**
     * -1 means no event; scheduleMakeUp returns early while it is negative.
     */
    @JvmField
    @Volatile
    var lastEventTime: Long = -1L

    @JvmField
    val managerLazy: Lazy2<RequestScheduler> = Lazy2 { RequestScheduler() }

    @JvmField
    val cacheLazy: Lazy2<PreloadInitializer> = Lazy2 { PreloadInitializer() }
}
