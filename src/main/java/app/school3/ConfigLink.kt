/*
 * Holds four optional page URLs read by Gson from the JSON keys in each annotation; a value that
 * is not set stays null.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class ConfigLink(
    @SerializedName("activityPageUrl") internal val activityPageUrl: String? = null,
    @SerializedName("awardPageUrl") internal val awardPageUrl: String? = null,
    @SerializedName("sharePageUrl") internal val sharePageUrl: String? = null,
    @SerializedName("rankingsUrl") internal val rankingsUrl: String? = null
)
