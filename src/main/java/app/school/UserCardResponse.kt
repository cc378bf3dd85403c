/*
 * Gson response pairing an optional user card with an optional config link.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class UserCardResponse(
    @SerializedName("card")
    val card: UserCardInfo? = null,
    @SerializedName("configLink")
    val configLink: ConfigLink? = null
)
