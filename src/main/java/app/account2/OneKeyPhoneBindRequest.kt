package app.account2

import com.google.gson.annotations.SerializedName

/**
 * Payload shape: {"TOneKeyBindPhoneReq": {"carrier": ..., "token": ...}}.
 */
internal data class OneKeyPhoneBindRequest(
    @SerializedName("TOneKeyBindPhoneReq") val body: OneKeyPhoneBindBody
)
