/*
 * Gson-mapped reason entry with a code, title, styled paragraphs and an optional action.
 */
package zenbefen

import com.google.gson.annotations.SerializedName

internal data class UnsyncedReasonItem(
    @SerializedName("code") val code: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("paragraphs") val paragraphs: List<UnsyncedReasonParagraph>? = null,
    @SerializedName("action") val action: UnsyncedReasonAction? = null,
) {
    /**
     * 用给定的 code/paragraphs 覆盖,title 与 action 沿用 src。
     */
    companion object {
        /**
         * Both code and paragraphs are required arguments, so null overwrites them. The result
         * holds the same title string and action object as src, not copies.
         */
        fun copyWith(
            src: UnsyncedReasonItem,
            code: String?,
            paragraphs: List<UnsyncedReasonParagraph>?,
        ): UnsyncedReasonItem = UnsyncedReasonItem(
            code = code,
            title = src.title,
            paragraphs = paragraphs,
            action = src.action,
        )
    }
}
