/*
 * Gson model naming a template, its version code and a reason; absent JSON keys leave empty
 * strings.
 */
package com.lorvodex.android.sellavel.template.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CleanUpTemplate(
    @SerializedName("template_name")
    val templateName: String = "",
    @SerializedName("version_code")
    val versionCode: String = "",
    @SerializedName("reason")
    val reason: String = ""
)
