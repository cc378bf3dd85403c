/*
 * Fallback payload that ConfigModule serializes with the fields configKey and configJsonData when
 * a key has no value.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ConfigData(
    @SerializedName("configKey")
    val configKey: String = "",
    @SerializedName("configJsonData")
    val configJsonData: String?
)
