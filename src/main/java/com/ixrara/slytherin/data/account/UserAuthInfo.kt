/*
 * Holds the user id, token, session and flags parsed by Gson. Most keys are snake_case, but
 * phoneNumber keeps camelCase, and absent keys keep their empty or false defaults.
 */
package com.ixrara.slytherin.data.account

import com.google.gson.annotations.SerializedName

data class UserAuthInfo(
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("token")
    val token: String = "",
    @SerializedName("session")
    val session: String = "",
    @SerializedName("new_user")
    val newUser: Boolean = false,
    @SerializedName("chat_enabled")
    val chatEnabled: Boolean = false,
    @SerializedName("phoneNumber")
    val phoneNumber: String = "",
)
