/*
 * Builds the filter list request body. If not given, scene is "JALVENOR" and types is empty.
 */
package app.jalvenor

import com.google.gson.annotations.SerializedName

data class JalveNorFilterListRequest(
    @SerializedName("scene")
    val scene: String = "JALVENOR",           // 场景标识，固定传 "JALVENOR"
    @SerializedName("types")
    val types: List<String> = emptyList()     // 请求的筛选组类型列表
)
