/*
 * Gson request body carrying a school id; Gson still serializes private fields.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class SchoolFenceRequest(
    @SerializedName("schoolId")
    private val schoolId: String? = null
)
