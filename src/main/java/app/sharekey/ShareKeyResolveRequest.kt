/*
 * Gson body carrying a share key and an optional device id.
 */
package app.sharekey

import com.google.gson.annotations.SerializedName

data class ShareKeyResolveRequest(
    @SerializedName("shareKey") val shareKey: String,
    @SerializedName("deviceId") val deviceId: String?
)
