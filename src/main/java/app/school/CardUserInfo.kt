/*
 * Gson model of a card user's ID, nickname and avatar; every field is optional.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class CardUserInfo(
    @SerializedName("openUserId")
    val openUserId: String? = null,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null
)
