/*
 * Native lookup that scripts use to read a config value by key as JSON, or null.
 */
package com.midenor.sellavel.jslibrary.capability

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
abstract class ConfigCapability : NativeCapability {

    // detail key and configvalue
    abstract fun getJustOnce(key: String): JsonElement?
}
