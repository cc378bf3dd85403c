/*
 * Gson model pairing a user's account info with a content string; both may be null.
 */
package app.school3

import com.ixrara.slytherin.data.account.UserInfo
import com.google.gson.annotations.SerializedName

data class SchoolUserDynamicInfo(
    @SerializedName("userInfo")
    val userInfo: UserInfo? = null,
    @SerializedName("content")
    val content: String? = null
)
