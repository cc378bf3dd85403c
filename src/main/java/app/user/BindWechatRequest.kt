/*
 * Holds WeChat account details and a bind flag, which Gson writes under wechat_id, nickname,
 * avatar and bind.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class BindWechatRequest (
    @SerializedName("wechat_id")
    var wechatId: String,
    @SerializedName("nickname")
    var nickname: String,
    @SerializedName("avatar")
    var avatar: String,
    @SerializedName("bind")
    var bind: Boolean,
)
