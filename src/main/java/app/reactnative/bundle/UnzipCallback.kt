/*
 * Receives 7z extraction events for UnzipBundleTask and, on success, turns the extracted archive
 * into the active bundle. It writes its outcome into the task's shared success and failReason refs
 * and updates the tracker's duration and result. On success it picks the output folder, copies it
 * to the target directory and moves that into place. It then deletes the archive and the
 * extraction folder.
 */
package app.reactnative.bundle

import app.bridge.util.DebugFlags
import app.lookup.TaskExecutor
import app.elvaro.ReactResourceConfig
import com.dorbevo.sigma.lottie.TrackingTask
import com.lorvodex.rn.tracker.RnTracker
import com.lorvodex.un7zlib.IExtractCallback
import com.lorvodex.utils.core.FileUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import kotlin.jvm.internal.Ref

class UnzipCallback(
    val tracker: RnTracker?,
    val startTime: Long,
    val isDebug: Boolean,
    val file: File,
    val bundleName: String,
    val extractTarget: File,
    val isBsPatch: Boolean,
    val targetDir: String,
    val success: Ref.BooleanRef,
    val failReason: Ref.ObjectRef<String?>,
    val inputPath: String,
    val startTime2: Long,
) : IExtractCallback {
    override fun onStart() {}

    override fun onGetFileNum(n: Int) {}

    override fun onProgress(name: String?, path: String?, size: Long) {}

    override fun onSucceed() {
        val now = System.currentTimeMillis()
        // Duration is measured from the caller's startTime, while the tracking task below uses
        // startTime2.
        tracker?.apply { this.duration = (now - startTime).toString() }
        tracker?.apply { this.result = "1" }
        if (isDebug) {
            val input = FileInputStream(file)
            val content = FileUtils.bytesToString(BufferedInputStream(input).use { it.readBytes() })
            // Stores the first 10 characters of the whole archive, read as text, under bundleName
            // plus Debug; content shorter than 10 characters makes substring throw.
            ReactResourceConfig.putConfig(bundleName + "Debug", content.substring(0, 10))
        }
        val targetDirStr = extractTarget.absolutePath
        val outputAndroid = targetDirStr + "/output_android"
        val outputAndroidHbc = targetDirStr + "/output_android_hbc"
        // Uses output_android when that file exists, otherwise output_android_hbc.
        val outputDir = if (File(outputAndroid).exists()) outputAndroid else outputAndroidHbc
        // A bspatch archive always uses output_android_dynamic_hbc, whatever was chosen above.
        val copyDir = if (isBsPatch)
            targetDirStr + "/output_android_dynamic_hbc"
        else outputDir
        BundleManager.runShellCommand(copyDir, targetDir)
        val moved = BundleManager.moveBundleDir(bundleName, targetDir)
        if (!moved) {
            success.element = false
            failReason.element = "failed to activate prepared bundle directory"
            tracker?.apply { this.result = "0" }
        }
        // The archive and the extraction folder are removed even when the move failed.
        val zipFile = File(inputPath)
        if (zipFile.exists() && !zipFile.isDirectory) {
            zipFile.delete()
        }
        extractTarget.deleteRecursively()
        val totalTime = System.currentTimeMillis() - startTime2
        // Timing is sent only when debug flags are off.
        if (!DebugFlags.isEnabled()) {
            TaskExecutor.execute(TrackingTask("unzip", bundleName, totalTime))
        }
    }

    /**
     * Marks the tracker result, success and failReason as failed.
     */
    override fun onError(errorCode: Int, errorMessage: String?) {
        tracker?.apply { this.result = "0" }
        success.element = false
        failReason.element = "7z extraction failed ($errorCode): $errorMessage"
    }
}
