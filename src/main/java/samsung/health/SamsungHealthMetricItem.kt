/*
 * Gson-mapped health metric entry: a string key and value, a numeric source defaulting to 12, and
 * an optional timestamp.
 */
package samsung.health

import com.google.gson.annotations.SerializedName

data class SamsungHealthMetricItem(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("source")
    val source: Int = 12,
    @SerializedName("dataTime")
    val dataTime: Long?,
)
