package app.download

/** How a download request reacts to the network state; IGNORE downloads whatever the network. */
enum class RetryStrategy {
    IGNORE
}
