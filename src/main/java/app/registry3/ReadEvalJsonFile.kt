/*
 * Reads the whole text at the template's unzipDirectory path and returns it. Any failure is
 * reported with code -1014 and md5 file info, then rethrown wrapped in a CanvasException that
 * carries the same message.
 */
package app.registry3

import com.lorvodex.android.sellavel.CanvasException
import app.monitor.RenderErrorMonitor
import app.template.TemplatePackageSource
import render.TemplateUtils
import java.io.File

class ReadEvalJsonFile(private val template: TemplatePackageSource) : Function0<String> {

    override fun invoke(): String {
        try {
            // use closes the reader even when readText throws, before the catch block runs.
            return File(template.unzipDirectory).bufferedReader().use {
                it.readText()
            }
        } catch (e: Throwable) {
            val fileInfo = TemplateUtils.getFileInfoWithMd5(template.unzipDirectory)
            val errorMsg = "cacheTemplateParseInfo ${e.message}, " +
                    "fileMsg={$fileInfo}"
            RenderErrorMonitor.reportTemplateFailure(
                template.name, template.version, template.directory,
                "",
                -1014, errorMsg, e
            )
            throw CanvasException(errorMsg, e)
        }
    }
}
