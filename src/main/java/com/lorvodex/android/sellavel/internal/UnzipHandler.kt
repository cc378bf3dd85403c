/*
 * Extracts a downloaded template zip into the manager's download directory and builds a
 * CachedTemplate whose local path is the extracted folder. Along the way it records
 * downloadSuccess and then zipSuccess on the monitor flow found by the template url, if one
 * exists. Next it checks the extracted files with manager.checkManifest. A failed check deletes
 * the folder and throws, which sends control to the same catch block as any other exception. When
 * deleteAfterUnzip is set, both the success path and the failure path try to remove the zip.
 */
package com.lorvodex.android.sellavel.internal

import app.canvas.dsl.DeleteZipAfterUnzipLog
import app.canvas.dsl.KeepZipFileLog
import app.canvas.dsl.TemplateDownloadedLog
import app.canvas.dsl.UnzipMd5FailLog
import app.canvas.dsl.UnzipTemplateErrorLog
import app.canvas.dsl.ZipCleanupAfterExtractLog
import app.canvas.dsl.ZipDeleteAfterUnzipErrorLog
import app.canvas.dsl.ZipDeleteErrorLog
import app.canvas.support.DslLogger
import app.monitor.DownloadMonitor
import app.monitor.RenderErrorMonitor
import app.template.CachedTemplate
import app.template.TemplateEntity
import app.dsl.DslTemplateManager
import java.io.File
import java.io.FileInputStream

/**
 * Turns a downloaded zip into a CachedTemplate. It returns a success Result. Any Exception gives
 * a failure Result instead of propagating.
 */
class UnzipHandler(
    val templateInfo: TemplateEntity,
    val manager: DslTemplateManager,
    val deleteAfterUnzip: Boolean
) : (String) -> Any {

    /**
     * The kotlin Result is returned as Any, so callers must cast it to read the CachedTemplate or
     * the exception.
     */
    override fun invoke(zipPath: String): Any {
        // A missing file makes the FileInputStream below throw, which ends in the failure Result.
        val zipFile = File(zipPath)

        return try {
            // 记录下载成功
            DownloadMonitor.FlowRegistry.findFlow(templateInfo.url)
                ?.recordEvent("downloadSuccess", "")

            DslLogger.debug("UnifiedTemplateManager", null, TemplateDownloadedLog(templateInfo, zipPath))

            // 解压zip包
            val unzippedDir = TemplateManagerImpl.unzipStream(FileInputStream(zipFile), templateInfo.name, manager.downloadDir)
            // Only localPath changes, so the CachedTemplate keeps the entity's name, version, md5,
            // url and minimum Android version.
            val unzippedTemplate = templateInfo.copy(localPath = unzippedDir.toString())
            val cachedTemplate = CachedTemplate(
                unzippedTemplate.name,
                unzippedTemplate.version,
                unzippedTemplate.md5,
                unzippedTemplate.url,
                unzippedTemplate.localPath,
                unzippedTemplate.minAndroidVersion
            )

            // This is recorded before the manifest check, so a flow can show zipSuccess and still
            // end in failure.
            DownloadMonitor.FlowRegistry.findFlow(templateInfo.url)
                ?.recordEvent("zipSuccess", "")

            // MD5校验
            val md5Check = manager.checkManifest(unzippedDir.absolutePath)
            // The pair's first value is the pass flag; the second is the message given to the
            // monitor and to the exception.
            if (!md5Check.first) {
                DslLogger.warn("UnifiedTemplateManager", null, UnzipMd5FailLog(md5Check))
                RenderErrorMonitor.reportErrorWithTags(
                    templateInfo.name,
                    templateInfo.version,
                    -1030,
                    md5Check.second
                )
                // Removes the extracted files so a template that fails the check is not left on
                // disk.
                unzippedDir.deleteRecursively()
                throw IllegalStateException("md5 check failed: ${md5Check.second}")
            }

            // 根据配置决定是否删除zip包
            if (deleteAfterUnzip) {
                // If deleting the zip fails, it is only logged. The result is still a success.
                try {
                    // If delete returns false, nothing is logged and the result is still a
                    // success.
                    if (zipFile.exists() && zipFile.delete()) {
                        DslLogger.debug("UnifiedTemplateManager", null, ZipCleanupAfterExtractLog(zipPath))
                    }
                } catch (e: Exception) {
                    DslLogger.error("UnifiedTemplateManager", e, ZipDeleteErrorLog(zipPath))
                }
            } else {
                DslLogger.debug("UnifiedTemplateManager", null, KeepZipFileLog(zipPath))
            }

            Result.success(cachedTemplate)
        } catch (e: Exception) {
            DslLogger.error("UnifiedTemplateManager", e, UnzipTemplateErrorLog(e))

            // 如果配置为删除zip，也删除zip文件
            if (deleteAfterUnzip) {
                try {
                    // This is the same cleanup as on the success path, so with deleteAfterUnzip
                    // set, a zip that fails to extract or fails the check is also removed.
                    if (zipFile.exists() && zipFile.delete()) {
                        DslLogger.debug("UnifiedTemplateManager", null, DeleteZipAfterUnzipLog(zipPath))
                    }
                } catch (cleanupException: Exception) {
                    DslLogger.error("UnifiedTemplateManager", cleanupException, ZipDeleteAfterUnzipErrorLog(zipPath))
                }
            }

            // The failure holds the original exception, for example the IllegalStateException
            // thrown when the manifest check fails.
            Result.failure(e)
        }
    }
}
