/*
 * Gson model naming one JS bridge method by module_name and method_name, both defaulting to empty
 * strings.
 */
package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DisableJsbItem(
    @SerializedName("module_name")
    val moduleName: String = "",
    @SerializedName("method_name")
    val methodName: String = ""
)
