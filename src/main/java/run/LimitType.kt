package run

/** The kinds of run target a [Limit] can hold. */
enum class LimitType {
    DISTANCE,
    DURATION,
}
