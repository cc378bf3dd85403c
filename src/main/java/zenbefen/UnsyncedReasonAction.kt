/*
 * Gson-mapped action of a reason entry: a button label and its target url.
 */
package zenbefen

import com.google.gson.annotations.SerializedName

data class UnsyncedReasonAction(
    @SerializedName("text") val text: String? = null,
    @SerializedName("url") val url: String? = null,
)
