/*
 * Reports the templates that are already on disk to the server and then acts on the server's
 * reply. It blocks on the template store read and on the sync call. It collects the name and
 * version of each stored template that has a dsl.json file, posts them as JSON to
 * templateService.sync, and passes the returned cleanups to DslTemplateManager.cleanUp. It then
 * queues each returned template through DslTemplateManager.download, with a priority taken from
 * the reply. Each log goes through a DslLogger task, which runs in the background when
 * DslLogger.enabled is true and inline otherwise.
 */
package app.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.download3.DownloadTaskPriority
import app.monitor.TemplateInfo
import numeric.StringUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import template.response.TemplatesResponse

/**
 * Dsl模板同步任务：上报本地已下载模板，并按服务端结果清理与下载模板
 */
internal object DslTemplateSyncTask : Function0<Unit> {

    override fun invoke() {
        try {
            // 遍历本地模板，收集本地已存在dsl.json的模板信息
            val templateEntities =
                DslTemplateManager.templateStore.all.blockingGet()
            // Collects one object per reported template. The request body ends up like
            // {"diffs":[{"template_name":"a","template_version_code":2}]}, and it is an empty
            // array when nothing qualifies.
            val diffJsonArray = JSONArray()
            for (template in templateEntities) {
                // A try around each entry, so one entry that throws is logged and the loop moves
                // on to the remaining templates.
                try {
                    // 测试功能过滤，不同步 /test/ 模板
                    if (StringUtils.contains(template.url, "/test/", false)) {
                        // Entries whose url contains "/test/" are never reported to the server.
                        continue
                    }
                    // The path is downloadDir/name/version, so template "a" version 2 is checked
                    // at downloadDir/a/2/dsl.json.
                    val templateDownloadDir =
                        DslTemplateManager.downloadDir + File.separator + template.name + File.separator + template.version
                    val dslFilePath = "$templateDownloadDir${File.separator}dsl.json"
                    // Only templates whose dsl.json exists are reported; any other stored entity
                    // is left out without a log.
                    if (File(dslFilePath).exists()) {
                        val jsonObject = JSONObject()
                        jsonObject.put("template_name", template.name)
                        jsonObject.put("template_version_code", template.version)
                        diffJsonArray.put(jsonObject)
                    }
                } catch (e: Throwable) {
                    val t = e
                    val task = DslLogger.DslErrorTask("DslTemplateManager", t, DslSyncTraversalErrorLogger(t))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(task)
                    } else {
                        task.invoke()
                    }
                }
            }

            // 上传本地已下载的模板信息到服务端
            val syncJsonObject = JSONObject()
            syncJsonObject.put("diffs", diffJsonArray)
            // The JSON is serialized once, so the logged parameters and the request body are the
            // same string.
            val syncParams = syncJsonObject.toString()
            val paramsTask = DslLogger.DslInfoTask("DslTemplateManager", null, DslSyncParamsLogger(syncParams))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(paramsTask)
            } else {
                paramsTask.invoke()
            }
            // This call blocks until the server replies. If it throws, control goes to the outer
            // catch, and neither cleanup nor downloads run.
            val result: TemplatesResponse =
                DslTemplateManager.templateService.sync(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), syncParams)).blockingGet()

            // 清理服务端返回的待删除模板
            DslTemplateManager.cleanUp(result.cleanups)

            // The response is logged only after cleanUp has returned, so an exception in cleanup
            // also skips this log.
            val resultTask = DslLogger.DslInfoTask("DslTemplateManager", null, DslSyncResultLogger(result))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(resultTask)
            } else {
                resultTask.invoke()
            }

            // 下载服务端返回的模板
            for (template in result.templates) {
                try {
                    // 已在 DslExpUtils 中配置的模板不进行预下载
                    if (DslExpUtils.templateFeatureDefaults.containsKey(template.name)) {
                        continue
                    }
                    val templateName = template.name
                    val templateKey = TemplateInfo(
                        templateName,
                        template.version,
                        template.url,
                        template.md5
                    )
                    // 根据服务端返回的优先级确定下载优先级
                    var priority = DownloadTaskPriority.DOWNLOAD_BACKGROUND
                    // The priority starts at background and becomes normal if the name is in the
                    // high list. The top list is checked afterwards, so a name in both lists ends
                    // as urgent. A null priority object or a null list leaves the value unchanged.
                    result.priority?.high?.let {
                        for (highPriority in it) {
                            if (highPriority.name == templateName) {
                                priority = DownloadTaskPriority.DOWNLOAD_NORMAL
                            }
                        }
                    }
                    result.priority?.top?.let {
                        for (topPriority in it) {
                            if (topPriority.name == templateName) {
                                priority = DownloadTaskPriority.DOWNLOAD_URGENT
                            }
                        }
                    }
                    // TemplateCallback is built from the response entry, while the key is built
                    // from its name, version, url and md5.
                    DslTemplateManager.download(templateKey, TemplateCallback(template), priority)
                } catch (e: Throwable) {
                    val t = e
                    // A failure while queuing one template is logged and does not stop the
                    // remaining templates.
                    val task = DslLogger.DslErrorTask("DslTemplateManager", t, DslDownloadExceptionLogger(t))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(task)
                    } else {
                        task.invoke()
                    }
                }
            }
        } catch (e: Throwable) {
            val t = e
            // The outer catch covers the store read, the sync request and the cleanup, and it ends
            // the whole run with a single error log.
            val task = DslLogger.DslErrorTask("DslTemplateManager", t, DslTemplateSyncFailureLogger(t))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }
}
