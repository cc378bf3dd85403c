/*
 * Gson body pairing a mutable token string with an integer platform code.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class TokenRegisterRequest(
    @SerializedName("token") var token: String = "",
    @SerializedName("platform") var platform: Int
)
