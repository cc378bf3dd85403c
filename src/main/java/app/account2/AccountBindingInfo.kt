/*
 * Holds an account's phone, WeChat and Apple ID binding states as parsed from JSON, and counts how
 * many are bound to decide whether more than one login method exists.
 */
package app.account2

import com.google.gson.annotations.SerializedName

data class AccountBindingInfo(
    @SerializedName("phone") val phone: BindInfo? = null,
    @SerializedName("wechat") val wechat: BindInfo? = null,
    @SerializedName("appleId") val appleId: BindInfo? = null
) {
    /**
     * Counts each binding that is present and has bindState true, so a phone-only account gives 1
     * and false, while phone plus Apple ID gives 2 and true.
     */
    val isMultiBound: Boolean
        get() {
            var boundCount = 0
            if (hasPhone()) boundCount = boundCount.inc()
            if (hasWechat()) boundCount = boundCount.inc()
            if (appleId != null && appleId.bindState) boundCount++
            return boundCount > 1
        }

    fun hasPhone(): Boolean {
        return null != phone && phone.bindState
    }

    fun hasWechat(): Boolean {
        return null != wechat && wechat.bindState
    }

    companion object {
        /**
         * Copies the phone and Apple ID entries and replaces only the WeChat entry, which may be
         * null.
         */
        fun withWechat(
            info: AccountBindingInfo,
            wechatInfo: BindInfo?
        ): AccountBindingInfo {
            return AccountBindingInfo(
                phone = info.phone,
                wechat = wechatInfo,
                appleId = info.appleId
            )
        }
    }
}
