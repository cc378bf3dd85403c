/*
 * Download-failure log text giving the path and the throwable's toString.
 */
package app.canvas.dsl

/** 下载失败日志 */
internal class DownloadFailedReport(
    private val path: String,
    private val error: Throwable
) : Function0<String> {
    override fun invoke() = "downloadFailed: $path error=$error"
}
