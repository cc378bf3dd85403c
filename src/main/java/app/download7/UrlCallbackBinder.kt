package app.download7

/** Calls [DownloadBridge.cancelTask] with the captured url and callback,
 *  ignoring its argument. */
internal class UrlCallbackBinder(
    val url: String,
    val callback: ((String) -> Unit)?,
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        // The argument is ignored; the url is the key handed to cancelTask.
        DownloadBridge.cancelTask(url, callback)
    }
}
