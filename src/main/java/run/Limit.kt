package run

/**
 * A run target worth remembering: its kind and its size, in meters for a distance and in seconds
 * for a duration.
 */
data class Limit(val type: LimitType, val value: Long)
