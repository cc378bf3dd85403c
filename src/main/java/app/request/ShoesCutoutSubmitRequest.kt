/*
 * Carries one required origin file key; only code in this module can construct it.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class ShoesCutoutSubmitRequest internal constructor(@SerializedName("originFileKey") private val originFileKey: String)
