/*
 * Carries two nullable counts, successCount and skipCount, both defaulting to null.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class ShoesRecordDto(
    @SerializedName("successCount")
    val successCount: Int? = null,
    @SerializedName("skipCount")
    val skipCount: Int? = null
)
