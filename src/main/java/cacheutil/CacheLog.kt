package cacheutil

import android.util.Log

/** The disk cache watchers' log level (android.util.Log's levels): messages below it are not logged. */
object CacheLog {
    @JvmField
    var level: Int = Log.INFO
}
