/*
 * Gson-mapped bridge call carrying a method name, a callback name and an argument map, all
 * defaulting to empty.
 */
package app.webbridge

import com.google.gson.annotations.SerializedName

data class BaseBridgeParam(
    @SerializedName("method") val method: String = "",
    @SerializedName("callback") val callback: String = "",
    @SerializedName("args") val args: HashMap<String, Any> = HashMap()
)
