/*
 * Tip reply with content, link and scene; success defaults to false.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class SigTipsResponse(
    @SerializedName("content") val content: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("scene") val scene: String? = null,
    @SerializedName("success") val success: Boolean = false
) {
    /**
     * True only for the exact scene string school_letter; a null scene gives false.
     */
    val isSchoolLetter: Boolean get() = scene == "school_letter"
}
