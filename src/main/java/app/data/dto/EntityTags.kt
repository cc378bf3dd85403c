/*
 * Tag record of three nullable strings, name, tagId and tagValue, each defaulting to null.
 */
package app.data.dto

import com.google.gson.annotations.SerializedName

data class EntityTags(
    @SerializedName("name") val name: String? = null,
    @SerializedName("tagId") val tagId: String? = null,
    @SerializedName("tagValue") val tagValue: String? = null
)
