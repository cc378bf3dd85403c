/*
 * Gson model for the params object inside a hiddenQuery payload; every field is nullable and
 * defaults to null when absent, and the companion rebuilds an instance with only referMessageUuid
 * swapped.
 */
package app.chat

import com.google.gson.annotations.SerializedName

/**
 * 对话发送接口的 hiddenQuery 解析参数
 */
data class HiddenQueryParams(
    @SerializedName("goalGroupId")
    val goalGroupId: String? = null,
    @SerializedName("selectedDays")
    val selectedDays: List<Int>? = null,
    @SerializedName("noteId")
    val noteId: String? = null,
    @SerializedName("dayId")
    val dayId: String? = null,
    @SerializedName("actionType")
    val actionType: Int? = null,
    @SerializedName("referMessageUuid")
    val referMessageUuid: String? = null
) {
    companion object {
        /** 拷贝并设置 referMessageUuid */
        fun copyWithReferMessageUuid(params: HiddenQueryParams, referMessageUuid: String?): HiddenQueryParams {
            // Returns a new instance and leaves params unchanged; passing null clears
            // referMessageUuid in the copy.
            return HiddenQueryParams(
                goalGroupId = params.goalGroupId,
                selectedDays = params.selectedDays,
                noteId = params.noteId,
                dayId = params.dayId,
                actionType = params.actionType,
                referMessageUuid = referMessageUuid
            )
        }
    }
}
