/*
 * Chooses which dated files in ZipLogInterceptor.uploadDir go into request.uploadFiles, using the
 * timestamp at the end of each name. Only files stamped before UploadConfig2.startTime are taken.
 * Ordinary files are added without a limit. Crash files are sorted oldest first, the oldest are
 * trimmed down toward ServerConfig's maximum, and only the oldest maxCrashUploadCount are added.
 * If nothing is collected the step throws; otherwise it calls logStrategy.onStart.
 */
package app.upload.interceptor

import android.text.TextUtils
import app.config7.ServerConfig
import app.log.AppLog
import app.payload.BaseUploader
import app.payload.UploadConfig2
import app.payload.UploadRequest
import com.lorvodex.utils.core.FileListFilter
import com.lorvodex.utils.core.FileUtils
import com.lorvodex.xhs.xysalvage.error.LaunchUploadFileEmptyException
import java.io.File
import java.util.TreeMap

class LaunchInterceptor : BaseUploader() {

  /**
   * Collects files from uploadDir for this request. Files whose names can't be dated (isLegal) are deleted
   * rather than uploaded.
   */
  override fun upload(request: UploadRequest) {
    val files = FileUtils.listFilesInDirWithFilter(ZipLogInterceptor.uploadDir.value, FileListFilter(), false)

    // A fresh ServerConfig is built on each call, and all crash limits below are read from it.
    val serverConfig = ServerConfig()
    AppLog.logDebug(
        getName(),
        "checkUploadFiles ServerConfig $serverConfig"
    )

    // Sorted by timestamp in ascending order, so firstEntry is the oldest crash file. Two crash
    // files with the same timestamp share one key, and the later one replaces the earlier in the
    // map.
    val sortedCrashFiles = TreeMap<Long, File>()
    files.forEach {
      if (!it.isLegal()) {
        FileUtils.delete(it)
        AppLog.logDebug(getName(), "checkUploadFiles delete Illegal file ${it.name}")
        return@forEach
      }
      // A crash file splits into exactly 4 parts, with the Crash tag as the second part. Any other
      // file goes down the ordinary branch.
      val nameList = it.name.split("__xhslog__")
      val nameListSize = nameList.size
      val uploadSource = nameList.getOrNull(1)

      if (nameListSize == 4 && uploadSource == UploadRequest.UploadSource.Crash.tag) {
        if (it.isOutdated()) {
          // Takes the digits between the last '_' and the 4-character extension, e.g.
          // "crash_1234.zip" gives "1234".
          val timeStamp =
            it.name.substring(it.name.lastIndexOf("_") + 1, it.name.length - 4)
          if (TextUtils.isDigitsOnly(timeStamp)) {
            sortedCrashFiles[timeStamp.toLong()] = it
          }
        }
      } else {
        if (it.isOutdated()) {
          request.uploadFiles.add(it)
        }
      }
    }

    val crashFilesCount = sortedCrashFiles.size
    val maxCrashCount = serverConfig.maxCrashFileCount
    // Trims only when a positive limit is set and exceeded.
    if (maxCrashCount > 0 && crashFilesCount > maxCrashCount) {
      val beginTime = System.currentTimeMillis()
      AppLog.logDebug(
          getName(),
          "deleteCrashFile start At $beginTime ms,total crash size = $crashFilesCount"
      )

      // Removes the excess but no more than maxCrashDelCount per run. Example: 30 files, limit 20,
      // maxCrashDelCount 5 gives 5 deleted and 25 kept.
      val delCount = crashFilesCount - maxCrashCount
      var needDelCounts = if (delCount > serverConfig.maxCrashDelCount) {
        serverConfig.maxCrashDelCount
      } else {
        delCount
      }
      AppLog.logDebug(
          getName(),
          "deleteCrashFile crash file count = $crashFilesCount, will delete $needDelCounts files"
      )
      while (needDelCounts > 0) {
        // Deletes the oldest file on disk, then drops its key so the next oldest becomes first.
        sortedCrashFiles.firstEntry()?.value?.delete()
        sortedCrashFiles.remove(sortedCrashFiles.firstKey())
        AppLog.logDebug(
            getName(),
            "${sortedCrashFiles.firstEntry()?.value?.name}" +
                " be deleted (${sortedCrashFiles.size},$needDelCounts)"
        )
        --needDelCounts
      }

      val endTime = System.currentTimeMillis()
      AppLog.logDebug(
          getName(),
          "deleteCrashFile remain crash files(${sortedCrashFiles.size})," +
              "cost ${endTime - beginTime} ms"
      )
    }

    // Adds the oldest remaining files up to maxCrashUploadCount. Example: 25 remain and the limit
    // is 10, so the 10 oldest are added. return@forEachIndexed only skips the element.
    sortedCrashFiles.entries.forEachIndexed { index, entry ->
      if (index < serverConfig.maxCrashUploadCount) {
        request.uploadFiles.add(entry.value)
      } else {
        return@forEachIndexed
      }
    }

    // Later steps therefore always receive at least one file.
    if (request.uploadFiles.isEmpty()) {
      throw LaunchUploadFileEmptyException("LaunchInterceptor uploadFiles is Empty")
    }
    request.source.getAPMTag()

    UploadConfig2.logStrategy.onStart()

  }

  override fun getName(): String = "LaunchInterceptor"

  /**
   * True when the name ends in "_<digits>" plus a 4-character extension, the form isOutdated reads.
   */
  private fun File.isLegal(): Boolean {
    val start = name.lastIndexOf("_") + 1
    val end = name.length - 4
    // Example: "log_42.zip" gives start 4 and end 6, so "42" is checked. A name with no '_' gives
    // start 0 and fails.
    return start in 1 until end && TextUtils.isDigitsOnly(name.substring(start, end))
  }

  /**
   * Call only on names that pass isLegal; otherwise toLong throws NumberFormatException. Files
   * stamped at or after startTime count as not outdated.
   */
  private fun File.isOutdated(): Boolean {
    val timeStamp =
      name.substring(name.lastIndexOf("_") + 1, name.length - 4)
    return UploadConfig2.startTime > timeStamp.toLong()
  }
}
