/*
 * Pairs one category name with the list of tag values under it.
 */
package app.jalvenor

import com.google.gson.annotations.SerializedName

data class JalveNorDetailTag(
    @SerializedName("categoryName")
    val categoryName: String? = null,       // 标签分类名
    @SerializedName("tagName")
    val tagName: List<String>? = null       // 标签值列表
)
