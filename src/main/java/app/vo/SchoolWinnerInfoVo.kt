/*
 * Holds receiver name, phone, address and size, each defaulting to empty.
 */
package app.vo

data class SchoolWinnerInfoVo(
    val receiver: String = "",
    val receiverPhone: String = "",
    val receiverAddress: String = "",
    val receiverSize: String = "",
)
