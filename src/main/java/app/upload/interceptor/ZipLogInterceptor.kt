/*
 * Zips the app's log files into one archive and appends it to the request's upload files. With the
 * V2 logger and a request strategy, it zips either the whole log directory or a per-process
 * subdirectory, filtered by a DeadlineFileFilter. Otherwise it zips the whole log directory with
 * SalvageAllStrategy. ZipNames builds an archive name that carries source, token and tag between
 * "@" separators, which parseSourceToken splits back apart. If the archive is missing or empty,
 * require throws before anything is added.
 */
package app.upload.interceptor

import android.app.Application
import android.os.Build
import android.text.TextUtils
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhs.xylog.XyLog
import app.log.DeadlineFileFilter
import app.log.SalvageAllStrategy
import app.logzip.LogFileZip
import app.payload.UploadRequest
import dsl.runtime.DslRunnableTask
import app.payload.BaseUploader
import java.io.File
import java.util.UUID

class ZipLogInterceptor : BaseUploader() {
    /**
     * Creates "uploadedXhsLog" under the app's files directory on first use; uploadDir evaluates
     * this at most once.
     */
    private object UploadDirProvider : Function0<File> {
        override fun invoke(): File {
            val dir = File(XYUtilsCenter.getApplication().filesDir, "uploadedXhsLog")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }
    }

    override fun getName(): String = "ZipLogInterceptor"

    override fun upload(request: UploadRequest) {
        // This File is never created; only its name, "log_<millis>.zip", is used as the base of
        // the archive name.
        val file = File("log_" + System.currentTimeMillis() + ".zip")
        val fileName = ZipNames.buildZipName(request, file)
        val zipDir = uploadDir.value.absolutePath
        val target: File
        val strategy = if (XyLog.useV2) request.strategy else null
        if (strategy != null) {
            // When the writer is active, a task is dispatched to it before any log files are read.
            if (XyLog.LogWriter.isActive()) {
                XyLog.LogWriter.dispatch(DslRunnableTask("", 4), true)
            }
            val parent = File(XyLog.LogWriter.getCallFrom()).parent
            val logcatPath = XyLog.LogWriter.getCallFrom()
            // Type -2 zips the whole log directory; every other type zips a subdirectory named
            // after a process.
            val logDir = if (strategy.type == -2) {
                logcatPath
            } else {
                val processName = when {
                    // An explicit process name is used only for type -1; otherwise API 28+ asks
                    // Application, and older devices reflect on ActivityThread, falling back to
                    // the pid.
                    strategy.type == -1 && !TextUtils.isEmpty(strategy.process) -> strategy.process
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName()
                    else -> {
                        var pname: String? = null
                        try {
                            val appThreadClass = Class.forName(
                                "android.app.ActivityThread",
                                false,
                                Application::class.java.classLoader
                            )
                            val nameMethod = appThreadClass.getDeclaredMethod("currentProcessName")
                            nameMethod.isAccessible = true
                            val name = nameMethod.invoke(null as Any?)
                            if (name is String) {
                                pname = name
                            }
                        } catch (ignored: Throwable) {
                        }

                        if (pname == null) {
                            pname = android.os.Process.myPid().toString()
                        }

                        pname
                    }
                }

                // Separators are flattened, e.g. "com.app:push" becomes "com_app_push", and
                // appended to the log directory path.
                val p2 = processName!!.replace(':', '_').replace('.', '_')
                logcatPath + File.separator + p2
            }
            val uploadDir = if (TextUtils.isEmpty(zipDir)) {
                File(parent, "uploaded").absolutePath
            } else {
                zipDir
            }
            val zipName = if (TextUtils.isEmpty(fileName)) {
                File(logcatPath).name + "_" + System.currentTimeMillis() + ".zip"
            } else {
                fileName
            }
            val filePath: String = File(uploadDir, zipName).absolutePath
            LogFileZip.zipFiles(logDir, filePath, DeadlineFileFilter(strategy))
            target = File(filePath)
        } else {
            if (XyLog.LogWriter.isActive()) {
                XyLog.LogWriter.dispatch(DslRunnableTask("", 4), true)
            }
            val parent = File(XyLog.LogWriter.getCallFrom()).parent
            val logcatPath = XyLog.LogWriter.getCallFrom()
            // This path always writes into "uploaded" beside the log directory, named after that
            // directory plus the current millis.
            val dist = File(
                File(parent, "uploaded"),
                File(logcatPath).name + "_" + System.currentTimeMillis() + ".zip"
            )
            LogFileZip.zipFiles(logcatPath, dist.absolutePath, SalvageAllStrategy())
            target = dist
        }

        // A zip that is missing or of length 0 makes require throw an IllegalArgumentException.
        require(target.exists() && target.length() != 0L) {
            "ZipLogInterceptor zipFile is Not exists[" + target.exists() + "],length is 0[" + (target.length() == 0L) + "]"
        }

        (request.uploadFiles as ArrayList<File>).add(target)
    }

    override fun handleException(e: Throwable?, request: UploadRequest?) {
        super.handleException(e, request)
        // After the base handling, the error is reported against the request with a
        // packaging-failure message.
        reportError(request, "日志打包失败", e)
    }

    object ZipNames {
        @JvmStatic
        fun buildZipName(request: UploadRequest, file: File): String {
            val fileName = file.name.substring(0, file.name.length - 4)
            val source = request.source
            val sversion = source.getTag()
            val sTag = request.tag.ifEmpty { source.getTag() }
            val token = request.token
            return "@" + sversion + "@" +
                    token.ifEmpty { sTag + "_" + UUID.randomUUID() } + "@" +
                    sTag + "@" + fileName + ".zip"
        }

        @JvmStatic
        fun parseSourceToken(fileName: String): SourceToken {
            val array = fileName.split("@")
            return if (array.size == 5) {
                SourceToken(array[1], array[2], array[3])
            } else if (array.size >= 3) {
                SourceToken(array[1], array[2], "")
            } else SourceToken("", "", "")
        }
    }

    companion object {
        /**
         * Shared by all instances, so the directory is created at most once per process.
         */
        @JvmField
        val uploadDir: Lazy<File> = lazy(UploadDirProvider)
    }
}
