/*
 * Wraps the one-key bind body under the JSON key TOneKeyBindPhoneReq.
 */
package app.account2

import com.google.gson.annotations.SerializedName

data class OneKeyPhoneBindRequest(
    @SerializedName("TOneKeyBindPhoneReq") val body: OneKeyPhoneBindBody
)
