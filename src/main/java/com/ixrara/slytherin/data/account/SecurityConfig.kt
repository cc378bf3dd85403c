/*
 * Carries account security settings parsed by Gson. Every parameter has a default, so Kotlin
 * generates a no-arg constructor, and JSON keys that are absent keep false or null.
 */
package com.ixrara.slytherin.data.account

import com.google.gson.annotations.SerializedName

data class SecurityConfig(
    // true可以跳过昵称页面
    @SerializedName("skipNicknameStep")
    val skipNicknameStep: Boolean = false,
    @SerializedName("restrictNickname")
    val restrictNickname: Boolean = false,
    @SerializedName("restrictAvatar")
    val restrictAvatar: Boolean = false,
    @SerializedName("restrictToast")
    val restrictToast: String? = null
)
