/*
 * Gson model for one template name, empty when the key is absent.
 */
package com.lorvodex.android.sellavel.template.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TemplatePriority(
    @SerializedName("name")
    val name: String = ""
)
