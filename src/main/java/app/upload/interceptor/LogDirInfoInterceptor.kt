/*
 * When any file queued for upload parses to a valid PUSH_LOG token, scans the current process's
 * log folder. It records the earliest date among the ".log" file names, together with how many
 * names could be dated. The process name picks the folder, and each file name without its
 * extension is parsed with the shared DateFormats formatter. The result is stored in
 * request.response as NamedValue(date string, count). Errors are logged and leave the response
 * unchanged.
 */
package app.upload.interceptor

import android.app.Application
import android.os.Build
import android.text.TextUtils
import app.log.AppLog
import app.logzip.DateFormats
import app.payload.BaseUploader
import app.payload.UploadRequest
import versioning.NamedValue
import com.lorvodex.xhs.xylog.XyLog
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Pending日志文件信息信息日志拦截器
 */
class LogDirInfoInterceptor : BaseUploader() {

  override fun upload(request: UploadRequest) {
    // Expects uploadFiles to have been filled by an earlier step.
    if (request.uploadFiles.isEmpty()) {
      throw IllegalArgumentException("LogDirInfoInterceptor uploadFiles is Empty")
    }
    var containsPending = request.uploadFiles.any {
      val token = ZipLogInterceptor.ZipNames.parseSourceToken(it.name)
      token.isValid() && token.source == UploadRequest.UploadSource.PUSH_LOG.tag
    }
    if (containsPending) {
      var startTime = -1L
      var timeList: ArrayList<Long>? = null
      try {
        // API 28 and above use Application.getProcessName. Older versions call
        // ActivityThread.currentProcessName by reflection and fall back to the pid as a string.
        var processName: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          processName = Application.getProcessName()
        } else {
          processName = try {
            val currentProcessName = Class.forName(
                "android.app.ActivityThread", false, Application::class.java.classLoader
            ).getDeclaredMethod("currentProcessName")
            currentProcessName.isAccessible = true
            currentProcessName.invoke(null) as? String
          } catch (e: Throwable) {
            null
          }
          if (processName == null) {
            processName = android.os.Process.myPid().toString()
          }
        }
        if (TextUtils.isEmpty(processName)) {
          processName = ""
        }
        // An empty process name skips the scan, so timeList stays null and no response is set.
        if (!TextUtils.isEmpty(processName)) {
          val times = ArrayList<Long>()
          System.currentTimeMillis()
          // Log files of the current process live in a folder named after the process
          val dirName = processName!!.replace(':', '_').replace('.', '_')
          // If logDir is null the path becomes "/<dirName>", which normally does not exist.
          val dir = File("${XyLog.logDir?.absolutePath ?: ""}/$dirName")
          if (dir.exists() && dir.isDirectory) {
            val files = dir.listFiles()
            var minTime = -1L
            for (logFile in files) {
              if (logFile.isFile && logFile.name.endsWith(".log")) {
                val name = logFile.name
                // Example: "2020-01-01.log" yields "2020-01-01" for the parser. Names that fail to
                // parse are logged and skipped.
                val dateStr = name.substring(0, name.lastIndexOf("."))
                val time = try {
                  (DateFormats.formatter.get() as SimpleDateFormat).parse(dateStr).time
                } catch (e: ParseException) {
                  AppLog.logError("TimeUtil#getTimeStamp", e)
                  -1L
                }
                if (time != -1L) {
                  // -1 means no time has been seen yet, so the first parsed time always replaces
                  // it.
                  if (time < minTime || minTime < 0L) {
                    minTime = time
                  }
                  times.add(time)
                }
              }
            }
            // Stays -1 when no name parsed, but then times is empty and the response is not
            // written.
            startTime = minTime
          }
          timeList = times
        }
      } catch (e: Exception) {
        AppLog.logError("XHSLog#getCurrentProcessDirFileNameList", e)
      }
      if (timeList != null && timeList.size > 0) {
        var dataStr = ""
        try {
          // If formatting fails, dataStr stays "" while the count is still stored.
          dataStr = (DateFormats.formatter.get() as SimpleDateFormat).format(startTime)
        } catch (e: Exception) {
          AppLog.logError("TimeUtil#formatTimeStamp", e)
        }
        val count = timeList.size
        // AckUrlInterceptor sends name as logStartTime and value as logCount.
        request.response = NamedValue(dataStr, count)
      }
    }
  }

  override fun handleException(
    error: Throwable,
    request: UploadRequest
  ) {
    super.handleException(error, request)
  }

  override fun getName(): String = "LogDirInfoInterceptor"
}
