// Stands in for the log SDK's delegate (not served): writes XyLog's records to the platform log.
package logdelegate

import android.util.Log

class XyLogDelegate {
    fun log(level: Int, tag: String, message: String) {
        Log.println(level, tag, message)
    }
}
