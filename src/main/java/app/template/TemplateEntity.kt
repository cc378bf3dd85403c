/*
 * Gson-mapped record of one template entry; localPath has no SerializedName, so Gson reads it
 * under its field name. Gson can use the no-argument constructor, so fields missing from the JSON
 * keep its defaults.
 */
package app.template

import com.google.gson.annotations.SerializedName

data class TemplateEntity (
    @SerializedName("template_name")
    @JvmField var name: String,
    @SerializedName("url")
    @JvmField var url: String,
    @SerializedName("md5")
    @JvmField var md5: String,
    @SerializedName("version_code")
    @JvmField var version: String,
    @JvmField
    var localPath: String,
    @SerializedName("android_min_version_code")
    @JvmField var minAndroidVersion: String,
    @SerializedName("file_type")
    @JvmField var fileType: String
) {

    /**
     * Defaults are empty strings plus file type "zip", which TemplateSourceFactory turns into a
     * CachedTemplate.
     */
    constructor() : this(
        name = "",
        url = "",
        md5 = "",
        version = "",
        localPath = "",
        minAndroidVersion = "",
        fileType = "zip"
    )

    fun getFileType(): String {
        return this.fileType
    }

    fun getMd5(): String {
        return this.md5
    }

    fun getMinAndroidVersion(): String {
        return this.minAndroidVersion
    }

    fun getName(): String {
        return this.name
    }

    fun getUrl(): String {
        return this.url
    }

    fun getVersion(): String {
        return this.version
    }

    /**
     * Joins name and version with a hyphen, e.g. "a" and "3" give "a-3".
     */
    val nameAndVersion: String
        get() = "$name-$version"
}
