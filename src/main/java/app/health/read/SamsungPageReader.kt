package app.health.read

import app.log.AppLog

/** Generic paginated reader: follows page tokens until none (or a blank one) is left and collects all items. */
object SamsungPageReader {
    /**
     * An exception from fetch propagates, and pages already collected are discarded.
     */
    suspend fun <T> readAll(
        fetch: suspend (pageToken: String?) -> SamsungPage<T>
    ): List<T> {
        val out = mutableListOf<T>()
        var token: String? = null
        var pages = 0
        // A do-while loop always fetches the first page, even if it is empty.
        do {
            val page = fetch(token)
            out += page.data
            pages++
            token = page.nextPageToken?.takeIf { it.isNotBlank() }
        } while (token != null)
        AppLog.logInfo("SamsungPageReader", "readAll: pages=$pages, totalItems=${out.size}")
        return out
    }
}
