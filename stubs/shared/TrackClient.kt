// Stands in for the shared tracking client's config types (not served): the host and app key a
// client is set up with, and the registry's one config slot, filled once.
package shared

class TrackClientConfig(val host: String, val appKey: String)

class TrackClientRegistry private constructor() {
    class Slot<T> {
        @Volatile
        private var value: T? = null

        fun isFilled(): Boolean = value != null

        fun fill(v: T) {
            value = v
        }
    }

    companion object {
        @JvmField
        val instance = TrackClientRegistry()

        @JvmField
        val configSlot = Slot<TrackClientConfig>()
    }
}
