// Stands in for the download library's cleaner (not served): start() marks it started and logs it;
// nothing in the tree says which files it would clear.
package downloadcore

import android.util.Log

object DownloadCleaner {
    @Volatile
    var started: Boolean = false
        private set

    @JvmStatic
    fun start() {
        started = true
        Log.i("DownloadCleaner", "started")
    }
}
