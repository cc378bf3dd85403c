/*
 * Process-wide tracking state that the receiver and scheduler share across threads, hence
 * @Volatile on each var. makeUpRequest needs initialized and locationEnabled true and dereferences
 * locationClient and application with !!, so both must be set first.
 */
package app.tracking

import android.app.Application
import app.location.LocationManager2
import lang.SynchronizedLazy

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
     * -1 means no event yet; scheduleMakeUp posts nothing while it is negative.
     */
    @JvmField
    @Volatile
    var lastEventTime: Long = -1L

    @JvmField
    val managerLazy: SynchronizedLazy<RequestScheduler> = SynchronizedLazy { RequestScheduler() }

    @JvmField
    val cacheLazy: SynchronizedLazy<PreloadInitializer> = SynchronizedLazy { PreloadInitializer() }
}
