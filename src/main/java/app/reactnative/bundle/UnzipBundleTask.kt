/*
 * Extracts a downloaded 7z bundle archive into a timestamped folder under the bundle root and
 * leaves activation to UnzipCallback. The task owns the success flag and the fail reason as Ref
 * boxes that the callback writes into. After extraction it reads them back to log a bundle event
 * and report the tracker. A missing file or an exception is recorded as a failure.
 */
package app.reactnative.bundle

import android.util.Log
import app.firstscreen.ReactModuleTrack
import com.lorvodex.rn.tracker.RnTracker
import com.lorvodex.un7zlib.Z7Extractor
import java.io.File
import kotlin.jvm.internal.Ref

class UnzipBundleTask(
    val inputPath: String,
    val bundleName: String,
    val tracker: RnTracker?,
    val startTime: Long,
    val isDebug: Boolean,
    val isBsPatch: Boolean,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        val unzipStartTime = System.currentTimeMillis()
        // Boxed so UnzipCallback can change the outcome; the value read at the end is whatever the
        // callback has written by the time extractFile returns.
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
                // The callback copies the extracted output here before moving it into the bundle's
                // directory.
                val targetBundleDirectory = rootDir + File.separator + bundleName + "_temp"
                val unpackTempPath = BundleManager.getRootDir() + File.separator + System.currentTimeMillis()
                val copyDir = File(unpackTempPath)
                // Returning here skips the bundle event and the tracker report below.
                if (!copyDir.mkdirs()) {
                    return false
                }
                Z7Extractor.extractFile(
                    inputPath,
                    copyDir.absolutePath,
                    UnzipCallback(
                        tracker,
                        startTime,
                        isDebug,
                        file,
                        bundleName,
                        copyDir,
                        isBsPatch,
                        targetBundleDirectory,
                        success,
                        failReason,
                        inputPath,
                        unzipStartTime,
                    ),
                )
            } catch (e: Exception) {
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
        // On success the reason is null, so the logged text is 7z:null.
        ReactModuleTrack.trackBundleEvent("unzip", bundleName, rowCount, success.element, "7z:" + failReason.element)
        tracker?.report()
        return success.element
    }
}
