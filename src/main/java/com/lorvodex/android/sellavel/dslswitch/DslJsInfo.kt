/*
 * Gson model describing a JS package: its zip download URL, version, the zip's MD5 and the JS
 * file's MD5, each null when absent.
 */
package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DslJsInfo(
    // JS的zip下载URL
    @SerializedName(value = "url")
    val url: String? = null,

    // JS版本号
    @SerializedName(value = "version")
    val version: String? = null,

    // JS的zip包md5值
    @SerializedName(value = "zip_md5")
    val zipMd5: String? = null,

    // JS文件的md5值
    @SerializedName(value = "js_md5")
    val jsMd5: String? = null
)
