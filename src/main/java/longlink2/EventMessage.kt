/*
 * Gson-mapped event record whose type, index and string body are all nullable and default to null,
 * so missing JSON fields stay null.
 */
package longlink2

import com.google.gson.annotations.SerializedName

data class EventMessage(
    @SerializedName("eventType")
    val eventType: Int? = null,
    @SerializedName("index")
    val index: Int? = null,
    @SerializedName("messageBody")
    val messageBody: String? = null
) {
    override fun toString(): String {
        return "Message(eventType=$eventType, index=$index, messageBody=$messageBody)"
    }
}
