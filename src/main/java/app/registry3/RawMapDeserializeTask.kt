/*
 * Deserializes a JSON string into a map with the given Moshi adapter and returns it. A null result
 * from the adapter becomes a CanvasException inside the same try, so it is reported like any other
 * failure. Every failure is reported with code -1007 and the md5 file info of the unzip directory,
 * then rethrown unchanged. Only Moshi encoding or data errors may also queue a
 * TemplateCacheInitializer task for the template.
 */
package app.registry3

import app.monitor.RenderErrorMonitor
import app.queue.TaskDispatcher
import app.template.TemplatePackageSource
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.lorvodex.android.sellavel.CanvasException
import com.lorvodex.android.sellavel.SellaVel
import com.squareup.moshi.JsonAdapter
import render.TemplateUtils

class RawMapDeserializeTask(
    private val rawMapAdapter: JsonAdapter<Map<Any, Any>>,
    private val rawMapJson: String,
    private val template: TemplatePackageSource
) : Function0<Map<Any, Any>> {

    override fun invoke(): Map<Any, Any> {
        try {
            // A null from fromJson throws here and is caught just below. It is not a Moshi error,
            // so it is reported and rethrown without queuing a repair.
            return rawMapAdapter.fromJson(rawMapJson) ?: throw CanvasException("rawMap is null", null)
        } catch (e: Throwable) {
            val fileInfo = TemplateUtils.getFileInfoWithMd5(template.unzipDirectory)
            val errorMsg = "cacheTemplateParseInfo 反序列化RawMap失败｜error=${e.message}|fileMsg=$fileInfo"
            RenderErrorMonitor.reportTemplateFailure(
                template.name, template.version, template.directory,
                "",
                -1007, errorMsg, e
            )
            // Malformed JSON: schedule a repair of the template when the mode is 1 or 3
            if (e is JsonEncodingException || e is JsonDataException) {
                val fixMode = SellaVel.getInstance().expProvider.corruptFixMode(0)
                // corruptFixMode is queried with 0 as its argument. Only the results 1 and 3 post
                // the task to the short IO queue under dsl_corrupt_fix; any other value just
                // rethrows.
                if (fixMode == 1 || fixMode == 3) {
                    TaskDispatcher.postShortIo("dsl_corrupt_fix",
                        TemplateCacheInitializer(template))
                }
            }

            throw e
        }
    }
}
