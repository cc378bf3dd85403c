/*
 * Unpacks a bundle zip synchronously with FileUtils into a timestamped folder. It then copies the
 * chosen output folder into a _temp directory and moves that into the bundle's place. Success and
 * the fail reason are kept locally, and the tracker comes through a Ref, so its current value is
 * read at each use. Every path except a failed mkdirs ends by logging a bundle event.
 */
package app.reactnative.bundle

import android.util.Log
import app.bridge.util.DebugFlags
import app.firstscreen.ReactModuleTrack
import app.lookup.TaskExecutor
import app.elvaro.ReactResourceConfig
import com.dorbevo.sigma.lottie.TrackingTask
import com.lorvodex.rn.tracker.RnTracker
import com.lorvodex.utils.core.FileUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import kotlin.jvm.internal.Ref

/**
 * Same flow as UnzipBundleTask, but the archive is unzipped with FileUtils and then activated
 * inline. The tracker sits in a ref, and reporting depends on allowReport.
 */
class UnzipFileTask(
    val inputPath: String,
    val bundleName: String,
    val tracker: Ref.ObjectRef<RnTracker?>,
    val startTime: Long,
    val isDebug: Boolean,
    val isBsPatch: Boolean,
    val allowReport: Boolean,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        val unzipStartTime = System.currentTimeMillis()
        val success = Ref.BooleanRef()
        success.element = true
        val failReason = Ref.ObjectRef<String?>()
        failReason.element = null
        val file = File(inputPath)
        if (!file.exists()) {
            success.element = false
            failReason.element = "file is not exists"
        } else {
            try {
                val rootDir = BundleManager.getRootDir()
                val targetBundleDirectory = rootDir + File.separator + bundleName + "_temp"
                val unpackTempPath = BundleManager.getRootDir() + File.separator + System.currentTimeMillis()
                val copyDir = File(unpackTempPath)
                // The folder is named by the current millisecond time; mkdirs returns false if it
                // already exists, and the task then returns false without logging or reporting.
                if (!copyDir.mkdirs()) {
                    return false
                }
                FileUtils.unzip(File(inputPath), copyDir.absolutePath)
                val unzipCompleteTime = System.currentTimeMillis()
                // Duration counts from the caller-supplied startTime, not from unzipStartTime, so
                // it can differ from the event time logged below.
                tracker.element?.duration = (unzipCompleteTime - startTime).toString()
                tracker.element?.result = "1"
                if (isDebug) {
                    val input = FileInputStream(file)
                    val content = FileUtils.bytesToString(
                        BufferedInputStream(input).use { it.readBytes() }
                    )
                    // Only the first 10 characters of the archive text are kept; a shorter archive
                    // throws and ends in the catch block.
                    ReactResourceConfig.putConfig(bundleName + "Debug", content.substring(0, 10))
                }
                val outputAndroid = copyDir.absolutePath + "/output_android"
                val outputAndroidHbc = copyDir.absolutePath + "/output_android_hbc"
                val outputDir = if (File(outputAndroid).exists()) outputAndroid else outputAndroidHbc
                val finalSrcDic = if (isBsPatch)
                    // With isBsPatch the dynamic hbc folder is copied; otherwise output_android is
                    // used when present, else output_android_hbc.
                    copyDir.absolutePath + "/output_android_dynamic_hbc" else outputDir
                BundleManager.runShellCommand(finalSrcDic, targetBundleDirectory)
                val moved = BundleManager.moveBundleDir(bundleName, targetBundleDirectory)
                // A failed move marks the run and the tracker as failed, but the cleanup below
                // still runs.
                if (!moved) {
                    success.element = false
                    failReason.element = "failed to activate prepared bundle directory"
                    tracker.element?.result = "0"
                }
                val zipFile = File(inputPath)
                if (zipFile.exists() && !zipFile.isDirectory) {
                    zipFile.delete()
                }
                // The zip and the extraction folder are deleted whether or not the move succeeded.
                copyDir.deleteRecursively()
                val totalTime = System.currentTimeMillis() - unzipStartTime
                if (!DebugFlags.isEnabled()) {
                    TaskExecutor.execute(TrackingTask("unzip", bundleName, totalTime))
                }
            } catch (e: Exception) {
                // An exception from extraction, copy or move ends here: the tracker result becomes
                // 0 and the stack trace becomes the fail reason.
                tracker.element?.result = "0"
                e.printStackTrace()
                val status = ReactModuleTrack.BundleStatus.UNZIP_ERROR.name
                ReactModuleTrack.trackColdBoot(
                    "copy_resource",
                    bundleName,
                    e.toString(),
                    status,
                )
                success.element = false
                failReason.element = Log.getStackTraceString(e)
            }
        }
        val rowCount = System.currentTimeMillis() - unzipStartTime
        // Unlike UnzipBundleTask, the reason is passed as is, so it is null on success.
        ReactModuleTrack.trackBundleEvent("unzip", bundleName, rowCount, success.element, failReason.element)
        // The tracker is reported only when allowReport is set, after the event has been logged.
        if (allowReport) {
            tracker.element?.report()
        }
        return success.element
    }
}
