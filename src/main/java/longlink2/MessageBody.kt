/*
 * Gson-mapped pair of an optional event key and data string.
 */
package longlink2

import com.google.gson.annotations.SerializedName

data class MessageBody(
    @SerializedName("eventKey")
    val eventKey: String? = null,
    @SerializedName("data")
    val data: String? = null
)
