/*
 * Result wrapper that serializes a list under the __listData__ key for scripts.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class DslModuleListData<T>(
    @SerializedName("__listData__") val __listData__: List<T>
) :
    DslModuleResultData() {
}
