/*
 * Carries a training-note summary decoded by Gson and tells whether its sport date differs from a
 * given date.
 */
package app.plan

import com.google.gson.annotations.SerializedName

// ========== 训练笔记 ==========
data class NoteStruct(
    @SerializedName("noteId")
    val noteId: String? = null,
    @SerializedName("imgUrl")
    val imgUrl: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("distance")
    val distance: Float? = null,
    @SerializedName("duration")
    val duration: String? = null,
    @SerializedName("avgPaceStr")
    val avgPaceStr: String? = null,
    @SerializedName("sportDate")
    val sportDate: String? = null,
) {
    /** 运动日期与该笔记不同 */
    fun hasDifferentSportDate(currentDate: String?): Boolean {
        // The dates are compared as plain strings, not parsed, so equal dates written differently
        // count as different. A null or blank value on either side gives false.
        return !sportDate.isNullOrBlank()
                && !currentDate.isNullOrBlank()
                && sportDate != currentDate
    }
}
