/*
 * Gson-mapped topic tag with a numeric id, a tag name and an integer priority.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class TopicTag(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("tag_name") val tagName: String = "",
    @SerializedName("priority") val priority: Int = 0,
)
