/*
 * Holds average, maximum and minimum heart rate as nullable integers for Gson mapping.
 */
package samsung.health

import com.google.gson.annotations.SerializedName

data class SamsungHeartRate(
    @SerializedName("average")
    val average: Int? = null,
    @SerializedName("max")
    val max: Int? = null,
    @SerializedName("min")
    val min: Int? = null,
)
