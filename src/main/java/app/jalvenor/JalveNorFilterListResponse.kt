/*
 * Wraps the returned filter groups. groups stays null when the JSON lacks it.
 */
package app.jalvenor

import com.google.gson.annotations.SerializedName

data class JalveNorFilterListResponse(
    @SerializedName("groups")
    val groups: List<JalveNorFilterGroup>? = null  // 筛选分组列表
)
