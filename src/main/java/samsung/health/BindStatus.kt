package samsung.health

/** Result of binding the Samsung Health grant on the server. */
enum class BindStatus {
    BOUND,
    FAILED,
}
