package app.media

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Class names of the activity-lifecycle callbacks registered on the application, in the order
 * they were registered; the network config hands them out as its entries.
 */
object CacheHolder {
    @JvmField
    val stringCache: MutableList<String> = CopyOnWriteArrayList()
}
