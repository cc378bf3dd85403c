// Stands in for the image-fetch SDK's entry (not served): its default fetch options and the list of
// fetch strategies start-up installs, kept in the order given.
package imagefetch

object ImageFetcher {
    @Volatile
    var strategies: List<FetchStrategy> = emptyList()
        private set

    @JvmStatic
    fun setStrategies(list: List<FetchStrategy>) {
        strategies = list.toList()
    }

    /** The options a fetch uses when its caller gives none. */
    class Defaults {
        var enableCache: Boolean = true

        companion object {
            @JvmStatic
            fun create(): Defaults = Defaults()
        }
    }
}

/** One way of fetching an image, tried in the order installed. */
interface FetchStrategy
