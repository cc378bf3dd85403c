/*
 * Gson-mapped share-key clipboard settings: a top-level key regex, key length and marker prefix
 * and suffix, plus a list of rules.
 */
package app.sharekey

import com.google.gson.annotations.SerializedName

data class ShareClipboardConfig(
    @SerializedName("keyRegex") val keyRegex: String?,
    @SerializedName("keyLength") val keyLength: Int,
    @SerializedName("markerPrefix") val markerPrefix: String?,
    @SerializedName("markerSuffix") val markerSuffix: String?,
    @SerializedName("ruleList") val ruleList: List<ShareClipboardRule>
) {
    /**
     * No-arg form: null strings, zero length, empty rule list.
     */
    constructor() : this(
        keyRegex = null,
        keyLength = 0,
        markerPrefix = null,
        markerSuffix = null,
        ruleList = emptyList()
    )
}
