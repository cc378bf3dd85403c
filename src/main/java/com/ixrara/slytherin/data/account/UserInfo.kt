/*
 * Models a user profile read from JSON by Gson, with each property tied to the JSON key named in
 * its SerializedName annotation. Only the computed display name and the nested constants and enum
 * add behaviour beyond the stored fields.
 */
package com.ixrara.slytherin.data.account

import app.account2.AccountBindingInfo
import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("openUserId") val openUserId : String?= "",
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("birthday") val birthday: Double? = null,
    @SerializedName("sex") val gender: Int? = null,
    @SerializedName("phone_number") val phone: String? = null,
    @SerializedName("wechat_id") val wechatID: String? = null,
    @SerializedName("wechatName") val wechatName: String? = null,
    @SerializedName("audit_state") val auditState: Int? = null,
    @SerializedName("desc") val desc: String? = null, // 个人简介

    @SerializedName("profile_type") val profileType: Int? = 0,
    @SerializedName("isOnBoarding") val isOnBoarding: Boolean? = false,//是否引导

    @SerializedName("runingType") val runningType: Int = 0,
    @SerializedName("autoEndNoteId", alternate = ["autuEndNoteId"]) val autoEndNoteId: String = "",
    @SerializedName("phoneNumber") val phoneNumber: String = "",

    @SerializedName("runningStage") val runningStage: String? = null,
    @SerializedName("auditStatus") val auditStatus: Int? = null,  //  0初始化待完成，1待审核，2已审核，-1未通过
    @SerializedName("auditText") val auditText: String? = null,

    @SerializedName("weight") val weight: Int? = null,

    @SerializedName("securityConfig") val securityConfig: SecurityConfig? = null,

    @SerializedName("accountBindingInfo") val accountBindingInfo: AccountBindingInfo? = null
) {
    // Codes the auditStatus field can hold. auditStatus is a nullable Int, so a null or any other
    // number matches none of these.
    companion object {
        const val AUDIT_STATUS_INITIAL = 0
        const val AUDIT_STATUS_PENDING_REVIEW = 1
        const val AUDIT_STATUS_APPROVED = 2
        const val AUDIT_STATUS_NOT_APPROVED = -1
    }

    // Falls back to a fixed placeholder only when nickname is null. An empty nickname is returned
    // as it is.
    val showName: String
        get() = nickname ?: "圆周派"

    // Codes for the sex key. gender stays a plain Int, so it has to be matched against value by
    // hand, and codes other than 0, 1 or 2 have no entry.
    enum class Gender(val value: Int) {
        UNKNOWN(0),
        MALE(1),
        FEMALE(2)
    }

}
