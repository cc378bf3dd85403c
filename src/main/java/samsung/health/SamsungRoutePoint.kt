/*
 * One Gson-mapped route sample, where locationTime travels under the JSON name "locatetime" and
 * altitude may be null.
 */
package samsung.health

import com.google.gson.annotations.SerializedName

data class SamsungRoutePoint(
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("locatetime")
    val locationTime: Long,
    @SerializedName("altitude")
    val altitude: Double?,
)
