package app.rn.engine

import java.util.concurrent.ConcurrentHashMap

/**
 * The last preload outcome of each bundle, by bundle name; a bundle with no entry was not preloaded.
 */
object PreloadRecords {
    val states = ConcurrentHashMap<String, BundleSource>()
}
