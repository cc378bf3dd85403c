// Stands in for the shared tracking client (not served): the one client, set up once with the
// application context and its HTTP client factory; its route gate, installed once in RouteGates;
// and the recovery hook start-up leaves with the recovery runtime, which hands crashes to the client.
package sharetrack

import android.content.Context
import okhttp3.OkHttpClient

class SharedTrackClient private constructor() {
    /** The gate the client's tracked routes pass through. */
    class RouteGate

    companion object {
        @JvmField
        val instance = SharedTrackClient()

        @JvmStatic
        @Volatile
        var initialized: Boolean = false

        @JvmStatic
        @Volatile
        var context: Context? = null

        @JvmStatic
        @Volatile
        var clientFactory: (() -> OkHttpClient)? = null

        @JvmField
        val routeGate = RouteGate()
    }
}

/** The installed route gate and the lock it is installed under. */
object RouteGates {
    @JvmField
    val lock = Object()

    @JvmStatic
    @Volatile
    var installed: SharedTrackClient.RouteGate? = null
}

/** Hands an uncaught error to the shared client it was built for. */
class RecoveryHook(val client: SharedTrackClient)
