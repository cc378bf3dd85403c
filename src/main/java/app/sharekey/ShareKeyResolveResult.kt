/*
 * Gson-mapped resolve response: a status, an optional popup and target, and tracking parameters
 * read from trackParams or trackPatams.
 */
package app.sharekey

import com.google.gson.annotations.SerializedName

data class ShareKeyResolveResult(
    @SerializedName("status") val status: String,
    @SerializedName("popup") val popup: ShareKeyPopup?,
    @SerializedName("target") val target: ShareKeyTarget?,
    @SerializedName(value = "trackParams", alternate = ["trackPatams"])
    val trackParams: Map<String, Any?>
) {
    /**
     * No-arg form: empty status, no popup or target, and an empty map.
     */
    constructor() : this("", null, null, emptyMap())
}
