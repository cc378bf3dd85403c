package app.jalvenor

import com.google.gson.annotations.SerializedName

/**
 * Pairs an option code with the name shown for it.
 */
data class JalveNorFilterOption(
    @SerializedName("code")
    val code: String? = null,           // 选项代码
    @SerializedName("displayName")
    val displayName: String? = null     // 选项显示名称
)
