package ux

/**
 * The cached answer of one page pre-request. Readers wait on [lock] until [isDownload] is set;
 * setting it wakes them.
 */
class DataPrefetchResult {
    val lock = Any()
    var resourceConfig: ResourceConfig? = null
    var bodyText: String? = null
    var errorMessage: String? = null
    var rawRequestHeader: Map<String, String>? = null
    var isDownload: Boolean = false
        set(value) {
            synchronized(lock) {
                field = value
                (lock as Object).notifyAll()
            }
        }
}
