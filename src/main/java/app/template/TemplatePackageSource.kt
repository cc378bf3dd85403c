package app.template

import com.lorvodex.android.sellavel.data.TemplatePackage

interface TemplatePackageSource {

    val md5: String

    fun isValid(): Boolean

    fun isUnzipped(): Boolean

    fun delete()

    val localPath: String

    fun exists(): Boolean

    fun setInUse(inUse: Boolean)

    fun getFilePath(fileName: String): String

    val name: String

    fun getPackage(): TemplatePackage

    val url: String

    val version: String

    val directory: String

    val minAndroidVersion: String

    fun isInUse(): Boolean

    /** The file type the template is registered under ("zip" or "json"). */
    val fileType: String

    /** The template's dsl.json that the renderer reads (a json template's own file). */
    val unzipDirectory: String

    /** The path of a file of the template, relative to its folder. */
    fun resolvePath(rel: String): String

    fun isExpired(): Boolean

    /** True for a template that came by download, false for one loaded from what is stored. */
    var isDownloaded: Boolean

    fun isPrepared(): Boolean

    /** The path of the template's script, index.js in its folder. */
    fun getPath(): String
}

object TemplateSourceFactory {

    /**
     * The file_type match is exact and case-sensitive. "zip" gives a CachedTemplate, "json" gives
     * a FileTemplate, and any other value gives null, which callers must handle.
     */
    fun create(template: TemplateEntity): TemplatePackageSource? {
        // The no-arg TemplateEntity defaults this to "zip".
        val type = template.getFileType()
        return when (type) {
            "zip" -> CachedTemplate(
                template.getName(),
                template.getVersion(),
                template.getMd5(),
                template.getUrl(),
                template.localPath,
                template.getMinAndroidVersion(),
            )

            "json" -> FileTemplate(
                template.getName(),
                template.getVersion(),
                template.getMd5(),
                template.getUrl(),
                template.localPath,
                template.getMinAndroidVersion(),
            )

            else -> null
        }
    }
}
