/*
 * Gson-mapped scene key and string parameters; params defaults to an empty map.
 */
package app.sharekey

import com.google.gson.annotations.SerializedName

data class ShareKeyTarget(
    @SerializedName("sceneKey")
    private val sceneKey: String? = null,
    @SerializedName("params")
    private val params: Map<String, String> = emptyMap(),
)
