package web.fetch

/**
 * Receives the background-fetch download events, each as the JSON text of the event.
 */
interface DownloadListener {
    fun onEvent(eventName: String?)
}
