/*
 * Mutable record of a startup stage plus an optional error code and message. Equality and hashCode
 * use all three values. Changing errorCode or errorMessage after an instance goes into a HashSet
 * or becomes a map key therefore makes it unfindable.
 */
package app.firstscreen

class RevanStartupLinkRecordInfo(
    val stage: String
) {
    var errorCode: String? = null
    var errorMessage: String? = null

    override fun toString(): String =
        "RevanStartupLinkRecordInfo(stage=$stage, errorCode=$errorCode, errorMessage=$errorMessage)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RevanStartupLinkRecordInfo) return false
        if (stage != other.stage) return false
        if (errorCode != other.errorCode) return false
        if (errorMessage != other.errorMessage) return false
        return errorMessage == other.errorMessage
    }

    override fun hashCode(): Int {
        var result = stage.hashCode()
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }
}
