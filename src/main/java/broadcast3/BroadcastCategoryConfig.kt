/*
 * Gson-mapped category settings with three private nullable fields readable only through getters,
 * so a key missing from the JSON reaches callers as null.
 */
package broadcast3

import com.google.gson.annotations.SerializedName

data class BroadcastCategoryConfig(
    @SerializedName("enabled")
    private val enabled: Boolean? = null,
    @SerializedName("defaultEnabled")
    private val defaultEnabled: Boolean? = null,
    @SerializedName("name")
    private val name: String? = null
) {
    fun getDefaultEnabled(): Boolean? {
        return this.defaultEnabled
    }

    fun getEnabled(): Boolean? {
        return this.enabled
    }

    fun getName(): String? {
        return this.name
    }
}
