/*
 * Describes one filter group, with its type, display title and list of options.
 */
package app.jalvenor

import com.google.gson.annotations.SerializedName

data class JalveNorFilterGroup(
    @SerializedName("type")
    val type: String? = null,           // 筛选组类型
    @SerializedName("title")
    val title: String? = null,           // 分组显示名称
    @SerializedName("options")
    val options: List<JalveNorFilterOption>? = null  // 该分组下的选项列表
)
