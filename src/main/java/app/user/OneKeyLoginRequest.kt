/*
 * Wraps OneKeyLoginBody so that Gson serializes it under the single key TOneKeyLoginReq.
 */
package app.user

import com.google.gson.annotations.SerializedName

data class OneKeyLoginRequest(
    @SerializedName("TOneKeyLoginReq")
    val body: OneKeyLoginBody
)
