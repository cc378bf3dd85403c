/*
 * Result wrapper that serializes a string-keyed map under the __mapData__ key.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class DslModuleMapData(
    @SerializedName("__mapData__") val __mapData__: Map<String, Any?>
) :
    DslModuleResultData() {
}
