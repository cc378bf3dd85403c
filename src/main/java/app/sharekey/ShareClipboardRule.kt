/*
 * Gson-mapped clipboard rule with a private ruleCode and its own key regex, key length and marker
 * prefix and suffix.
 */
package app.sharekey

import com.google.gson.annotations.SerializedName

data class ShareClipboardRule(
    @SerializedName("ruleCode") private val ruleCode: String?,
    @SerializedName("keyRegex") val keyRegex: String?,
    @SerializedName("keyLength") val keyLength: Int,
    @SerializedName("markerPrefix") val markerPrefix: String?,
    @SerializedName("markerSuffix") val markerSuffix: String?
) {
    /**
     * No-arg form leaves every string null and the length at zero.
     */
    constructor() : this(
        ruleCode = null,
        keyRegex = null,
        keyLength = 0,
        markerPrefix = null,
        markerSuffix = null
    )
}
