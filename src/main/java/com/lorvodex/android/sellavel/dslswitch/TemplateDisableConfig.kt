/*
 * Names one template and the bridge methods disabled for it, which TemplateDisableInvokeJsbConfig
 * matches against calls.
 */
package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TemplateDisableConfig(
    @SerializedName("template_name")
    val templateName: String = "",
    @SerializedName("disable_list")
    val disableList: List<DisableJsbItem> = emptyList()
)
