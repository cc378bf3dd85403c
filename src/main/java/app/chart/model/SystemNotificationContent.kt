/*
 * Gson model for a system notification: a subtype string and extra data kept as a raw string, both
 * nullable.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class SystemNotificationContent(
    @SerializedName("subType")
    val subType: String? = null,
    @SerializedName("extraData")
    val extraData: String? = null,
) {
    override fun toString(): String {
        return "SystemNotificationContent(subType=$subType, extraData=$extraData)"
    }
}
