// Stands in for the security SDK's native-library loader (native, not served): loads no library
// on this host; it only records the names asked for.
package nativeloader

import android.content.Context

class LibraryLoader {
    fun loadLibrary(context: Context, name: String) {
        requested.add(name)
    }

    companion object {
        @JvmField
        val requested: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    }
}
