package app.download7

/** Calls [DownloadBridge.cancelTask] with the captured path and callback,
 *  ignoring its argument. */
internal class PathCallbackBinder(
    val filePath: String?,
    val callback: ((String) -> Unit)?,
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        // filePath may be null and is passed through unchanged.
        DownloadBridge.cancelTask(filePath, callback)
    }
}
