/*
 * Gson-mapped per-channel settings for the unsynced-reason sheet: entry text, sheet title, confirm
 * label, connection steps, key info and reason items.
 */
package zenbefen

import com.google.gson.annotations.SerializedName

/**
 * The default channelType of -1 is not a key in ImportGuideUrls' brand table, so it would lead to
 * the generic guide URL.
 */
internal data class UnsyncedReasonChannelConfig(
    @SerializedName("channelType") val channelType: Int = -1,
    @SerializedName("entryText") val entryText: String? = null,
    @SerializedName("sheetTitle") val sheetTitle: String? = null,
    @SerializedName("confirmText") val confirmText: String? = null,
    @SerializedName("connectSteps") val connectSteps: List<String>? = null,
    @SerializedName("keyInfo") val keyInfo: List<String>? = null,
    @SerializedName("reasons") val reasons: List<UnsyncedReasonItem>? = null,
) {
    /**
     * 用给定的 connectSteps/keyInfo/reasons 覆盖,其余字段沿用 src。
     */
    companion object {
        /**
         * All three lists must be passed explicitly. Passing null clears that field rather than
         * keeping src's value, and the text fields are copied from src.
         */
        fun copyWith(
            src: UnsyncedReasonChannelConfig,
            connectSteps: List<String>?,
            keyInfo: List<String>?,
            reasons: List<UnsyncedReasonItem>?,
        ): UnsyncedReasonChannelConfig = UnsyncedReasonChannelConfig(
            channelType = src.channelType,
            entryText = src.entryText,
            sheetTitle = src.sheetTitle,
            confirmText = src.confirmText,
            connectSteps = connectSteps,
            keyInfo = keyInfo,
            reasons = reasons,
        )
    }
}
