/*
 * Extracts a downloaded template zip into the manager's downloadDir, checks the extracted manifest
 * MD5 and applies the deleteSource rule to the zip. Progress is recorded on the DownloadMonitor
 * flow found by template.url: downloadSuccess before extraction and zipSuccess after it. When
 * deleteSource is true, both outcomes attempt to delete the zip; when it is false, the zip is kept
 * either way. Log tasks run in the background when DslLogger.enabled is set, and inline otherwise.
 */
package com.lorvodex.android.sellavel.internal

import app.canvas.dsl.DeleteZipAfterUnzipErrorLog
import app.canvas.dsl.DownloadedLog
import app.canvas.dsl.ExtractedZipDeletedLog
import app.canvas.dsl.KeepZipLog
import app.canvas.dsl.Md5CheckFailLog
import app.canvas.dsl.UnzipErrorLog
import app.canvas.dsl.ZipDeleteErrorLog2
import app.canvas.dsl.ZipDeleteFailedLog
import app.monitor.DownloadMonitor
import app.monitor.RenderErrorMonitor
import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import app.template.CachedTemplate
import app.template.TemplateEntity
import java.io.File

/**
 * Turns a downloaded zip into a CachedTemplate. Any exception, including a manifest MD5 mismatch,
 * comes back as a failure Result instead of being thrown to the caller.
 */
class TemplateUnzipTask(
    private val template: TemplateEntity,
    private val manager: TemplateManagerImpl,
    private val deleteSource: Boolean,
) : Function1<String, Result<CachedTemplate>> {
    override fun invoke(zipPath: String): Result<CachedTemplate> {
        val zipFile = File(zipPath)
        return try {
            // A null flow just skips the event.
            DownloadMonitor.FlowRegistry.findFlow(template.url)
                ?.recordEvent("downloadSuccess", "")

            DslLogger.debug("TemplateManager", null, DownloadedLog(template, zipPath))

            val unzipPath = TemplateManagerImpl.unzipStream(
                zipFile.inputStream(), template.name, manager.downloadDir,
            )
            // copy swaps only localPath, so the CachedTemplate points at the extraction location
            // rather than the entity's original path.
            val unzipped = template.copy(localPath = unzipPath.toString())
            val cached = CachedTemplate(
                unzipped.name,
                unzipped.version,
                unzipped.md5,
                unzipped.url,
                unzipped.localPath,
                unzipped.minAndroidVersion
            )

            DownloadMonitor.FlowRegistry.findFlow(template.url)
                ?.recordEvent("zipSuccess", "")

            // The check runs after the CachedTemplate is built but before it is returned. first is
            // the pass flag, and second is the detail that is both reported and thrown.
            val md5Result = manager.checkManifestMd5(unzipPath.absolutePath)
            if (!md5Result.first) {
                DslLogger.error("TemplateManager", null, Md5CheckFailLog(md5Result))
                RenderErrorMonitor.reportErrorWithTags(
                    template.name,
                    template.version,
                    -1030,
                    md5Result.second,
                )
                // The extraction is deleted before throwing, and the throw is caught by this
                // method's own catch, which then handles the zip.
                unzipPath.deleteRecursively()
                throw IllegalStateException(md5Result.second.toString())
            }

            if (deleteSource) {
                try {
                    // exists is checked first, so a missing zip is skipped quietly; a delete error
                    // is only logged, and the result stays a success.
                    if (zipFile.exists() && zipFile.delete()) {
                        DslLogger.debug("TemplateManager", null, ExtractedZipDeletedLog(zipPath))
                    }
                } catch (e: Exception) {
                    val logTask = DslLogger.DslErrorTask("TemplateManager", e, ZipDeleteFailedLog(zipPath))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                }
            } else {
                DslLogger.debug("TemplateManager", null, KeepZipLog(zipPath))
            }

            Result.success(cached)
        } catch (e: Exception) {
            // The MD5 IllegalStateException lands here too and is logged like any unzip or IO
            // error.
            val logTask = DslLogger.DslErrorTask("TemplateManager", e, UnzipErrorLog(e))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            // The warning is logged only when the delete succeeded. A delete error is logged
            // without replacing e, which is still the failure returned.
            if (deleteSource) {
                try {
                    if (zipFile.exists() && zipFile.delete()) {
                        val deleteLogTask = DslWarnTask(
                            "TemplateManager",
                            null,
                            DeleteZipAfterUnzipErrorLog(zipPath),
                        )
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(deleteLogTask)
                        } else {
                            deleteLogTask.invoke()
                        }
                    }
                } catch (deleteError: Exception) {
                    val errorLogTask = DslLogger.DslErrorTask(
                        "TemplateManager",
                        deleteError,
                        ZipDeleteErrorLog2(zipPath),
                    )
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(errorLogTask)
                    } else {
                        errorLogTask.invoke()
                    }
                }
            }
            Result.failure(e)
        }
    }
}
