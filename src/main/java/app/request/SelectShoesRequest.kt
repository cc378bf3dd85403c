/*
 * Wraps one optional UserSelectShoesReq under the JSON key userSelectShoesReq.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SelectShoesRequest(@SerializedName("userSelectShoesReq") val userSelectShoesReq: UserSelectShoesReq? = null)
