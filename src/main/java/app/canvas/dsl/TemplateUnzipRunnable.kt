/*
 * Moves a downloaded template into place, checks it, and reports the outcome through a callback.
 * The steps run in order. First the file is moved: a JSON template is renamed to dsl.json, and any
 * other type is moved as it is. Then the code confirms the product exists, checks its MD5 and does
 * the final move. Each failing step reports its own negative code through onError and returns
 * before the later steps. onComplete runs only after every step succeeds.
 */
package app.canvas.dsl

import app.dsl.DslTemplateManager
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import com.lorvodex.utils.core.FileUtils
import java.io.File

/**
 * 模板解压Runnable
 * 处理模板解压和移动操作
 */
internal class TemplateUnzipRunnable(
    private val template: TemplateEntity,
    private val targetDir: String,
    private val zipPath: String,
    private val resource: TemplateManagerImpl,
    private val callback: DslTemplateManager.Callback2
) : Runnable {
    override fun run() {
        // For example, targetDir "/t" and name "a" give "/t/a", the path that every later check
        // uses.
        val targetPath = "$targetDir${File.separator}${template.name}"

        try {
            // 1. 移动文件
            try {
                if (template.fileType == "json") {
                    val templateDir = File(targetDir, template.name)
                    templateDir.mkdirs()
                    File(zipPath).renameTo(File(templateDir, "dsl.json"))
                } else {
                    FileUtils.moveFileInto(File(zipPath), File(targetDir))
                }
                if (!resource.isTemplateInTarget(targetPath)) {
                    callback.onError(-2, "解压失败：缺少产物")
                    return
                }
            } catch (e: Throwable) {
                callback.onError(-2, e.message ?: "解压异常")
                return
            }

            // 2. Md5校验
            val md5Result = resource.checkDslAndEvalMd5(targetPath)
            if (!md5Result.first) {
                callback.onError(-3, md5Result.second)
                return
            }

            // 3. 最终移动
            val moveResult = resource.moveTemplateToTarget(template, targetPath)
            if (!moveResult.first) {
                callback.onError(-4, moveResult.second)
                return
            }
            callback.onComplete()
        } catch (e: Throwable) {
            // Catches anything thrown by the MD5 check, the final move or the callbacks, and
            // reports it as code -5.
            callback.onError(-5, e.message ?: "unzip or move异常")
        }
    }
}
