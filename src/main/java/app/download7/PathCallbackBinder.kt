package app.download7

/** Calls [DownloadBridge.cancelTask] with the captured path and callback,
 *  ignoring its argument. */
internal class PathCallbackBinder(
    val filePath: String?,
    val callback: ((String) -> Unit)?,
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        // A null filePath is no known url, so the callback answers "none".
        DownloadBridge.cancelTask(filePath ?: "", callback)
    }
}
