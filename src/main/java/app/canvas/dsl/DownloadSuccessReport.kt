/*
 * Log text for a successful download, with the path appended.
 */
package app.canvas.dsl

/** 下载成功日志 */
internal class DownloadSuccessReport(
    private val path: String
) : Function0<String> {
    override fun invoke() = "downloadSuccess: $path"
}
