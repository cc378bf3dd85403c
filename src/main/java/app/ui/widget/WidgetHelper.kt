/*
 * Collects helpers used around widgets. The suspending image request preloads the image named by a
 * share-key popup event and returns a copy of the event carrying the image or null, reporting
 * progress through the given reporter. Further members define TaskState constants and build
 * slash-separated Java class paths, dot-qualified member names and constructor signatures. Logging
 * helpers send debug lines with a "WidgetsLog_" tag prefix, or print a message with a throwable's
 * stack trace appended.
 */
package app.ui.widget

import android.util.Log
import app.log.AppLog
import app.log.LogBusiness
import app.sharekey.ImagePreloadReporter
import app.sharekey.ImagePreloadStarter
import app.sharekey.PreloadResult
import app.sharekey.ShareKeyPopupEvent
import taskstate.TaskState
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CancellationException

object WidgetHelper {
    suspend fun requestImage(
        shareKeyPopupEvent: ShareKeyPopupEvent,
        imagePreloadStarter: ImagePreloadStarter,
        imagePreloadReporter: ImagePreloadReporter
    ): ShareKeyPopupEvent {
        val imageUrl = shareKeyPopupEvent.content.imageUrl?.trim()
        // A null, empty or whitespace-only URL reports IMAGE_UNAVAILABLE without a preceding
        // START, and no preload is attempted.
        if (imageUrl.isNullOrEmpty()) {
            imagePreloadReporter.invoke(PreloadResult.IMAGE_UNAVAILABLE)
            return shareKeyPopupEvent.withPreloadedImage(null)
        } else {
            imagePreloadReporter.invoke(PreloadResult.START)
            // A failed preload yields no image; cancellation is passed on
            val preloadedImage = try {
                imagePreloadStarter.invoke(imageUrl)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // A null result and a swallowed exception both report IMAGE_UNAVAILABLE, so after
            // START exactly one final result is reported unless the preload is cancelled.
            imagePreloadReporter.invoke(
                if (preloadedImage == null) {
                    PreloadResult.IMAGE_UNAVAILABLE
                } else {
                    PreloadResult.SUCCESS
                }
            )
            return shareKeyPopupEvent.withPreloadedImage(preloadedImage)
        }
    }

    fun logWidget(tag: String, source: String) {
        AppLog.logDebug(
            LogBusiness.COMMON_LOG,
            ("WidgetsLog" + "_" + tag),
            source
        )
    }

    val stateReg =
        TaskState(
            "STATE_REG",
            4
        )
    val stateCompleted =
        TaskState(
            "STATE_COMPLETED",
            4
        )
    val stateCancelled =
        TaskState(
            "STATE_CANCELLED",
            4
        )
    val noResult =
        TaskState(
            "NO_RESULT",
            4
        )

    val paramClause0 =
        TaskState(
            "PARAM_CLAUSE_0",
            4
        )

    /**
     * Qualifies the given member names with a class under java/lang.
     */
    fun javaLangNames(
        className: String,
        vararg names: String,
    ): LinkedHashSet<String> = qualifiedNames("java/lang/$className", *names)

    /**
     * Prefixes each name with rootPath and a dot, keeping first-seen order and dropping
     * duplicates; ("java/lang/String", "length", "length") gives just {"java/lang/String.length"}.
     */
    fun qualifiedNames(
        rootPath: String,
        vararg className: String,
    ): LinkedHashSet<String> = className.mapTo(LinkedHashSet()) { "$rootPath.${it}" }

    /**
     * Builds a constructor signature for each parameter descriptor.
     */
    fun toInitSignatures(vararg className: String): Array<String> {
        // For example, "I" gives "<init>(I)V"; one entry per argument in order, and duplicates are
        // kept.
        return className.map { clazz -> "<init>($clazz)V" }.toTypedArray()
    }

    /**
     * Qualifies the given member names with a class under java/util.
     */
    fun javaUtilNames(
        className: String,
        vararg names: String,
    ): LinkedHashSet<String> = qualifiedNames(utilPath(className), *names)

    /**
     * For example, utilPath("List") is "java/util/List".
     */
    fun utilPath(className: String): String = "java/util/$className"

    fun utilFunctionPath(className: String): String = "java/util/function/$className"

    fun logWithThrowable(
        level: Int,
        tag: String?,
        message: String,
        th: Throwable?
    ) {
        // With no throwable the message still gains a trailing newline, since the empty trace is
        // appended after "\n".
        val stackTrace = if (th == null) {
            ""
        } else {
            val writer = StringWriter()
            th.printStackTrace(PrintWriter(writer))
            writer.toString()
        }
        // The tag always gets the "unknown:" prefix, and a null tag prints as "unknown:null".
        Log.println(level, "unknown:$tag", message.plus("\n$stackTrace"))
    }
}
