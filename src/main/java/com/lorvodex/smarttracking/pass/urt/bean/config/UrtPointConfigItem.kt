/*
 * Gson-bound point config holding a nullable id, key and set of parameter items; the set relies on
 * UrtPointParamKeyItem's value equality to merge identical entries.
 */
package com.lorvodex.smarttracking.pass.urt.bean.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UrtPointConfigItem(
        @SerializedName("pointId")
        var pointId: Int? = null,

        @SerializedName("pointKey")
        var pointKey: String? = null,

        @SerializedName("paramKeyList")
        var paramKeyList: Set<UrtPointParamKeyItem>? = null
)
