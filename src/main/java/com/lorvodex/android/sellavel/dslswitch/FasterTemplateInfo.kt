package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 *
 * 单个模板信息
 *
 */
@Keep
data class FasterTemplateInfo(
    // 模板名
    @SerializedName(value = "template_name")
    val templateName: String? = null,

    // 模板版本号
    @SerializedName(value = "version_code")
    val versionCode: String? = null,

    // 模板下载链接
    @SerializedName(value = "url")
    val url: String? = null,

    // 模板文件校验md5
    @SerializedName(value = "md5")
    val md5: String? = null,

    // iOS兼容的最低版本号
    @SerializedName(value = "ios_min_version_code")
    val iosMinVersionCode: String = "",

    // Android兼容的最低版本号
    @SerializedName(value = "android_min_version_code")
    val androidMinVersionCode: String = "",

    @SerializedName(value = "file_type")
    val fileType: String = "zip"  // 文件类型
)
