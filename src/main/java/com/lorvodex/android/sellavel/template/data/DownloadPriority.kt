/*
 * Gson model with high and top lists of template priorities; absent keys leave empty lists.
 */
package com.lorvodex.android.sellavel.template.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DownloadPriority(
    @SerializedName("high")
    val high: List<TemplatePriority> = listOf(),
    @SerializedName("top")
    val top: List<TemplatePriority> = listOf()

)
