/*
 * Gson-mapped pairing of a template name with its per-method bridge rate entries, empty by
 * default.
 */
package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TemplateInvokeJsbRateConfig(
    @SerializedName("template_name")
    val templateName: String = "",
    @SerializedName("jsb_rate_list")
    val jsbRateList: List<JsbRateItem> = emptyList()
)
