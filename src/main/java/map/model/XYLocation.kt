/*
 * Immutable location fix with coordinates, plus an accuracy level and an error code that are both
 * kept as raw Ints taken from the nested enums.
 */
package map.model

/**
 * A location data to map.
 */
data class XYLocation(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Int = AccuracyLevel.UNKNOWN.value,
        val errorCode: Int = ErrorCode.SUCCESS.value,
        val errorInfo: String? = "") {
    /**
     * The accuracy field stores value rather than the constant, so a default location reports 0.
     */
    enum class AccuracyLevel(val value: Int) {
        UNKNOWN(0), BAD(1), MIDDLE(2), GOOD(3)
    }

    enum class ErrorCode(val value: Int) {
        /**
         * SUCCESS(0) is the only defined code and is the errorCode default.
         */
        SUCCESS(0)
    }
}
