package app.dsl

import app.bootstrap3.SdkInitializer
import app.template.TemplatePackageSource

/**
 * Success message: a prefix, then the template name and version joined by '_', then the local
 * directory.
 */
internal class DslDownloadSuccessLogger(private val template: TemplatePackageSource) : Function0<String> {
    override fun invoke(): String {
        return buildString {
            append("DSL Sync 下载模板成功：")
            this.append(template.name).append('_')
            this.append(template.version).append(",localPath:")
            append(template.directory)
        }
    }
}
