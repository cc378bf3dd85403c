package app.sharekey

/**
 * Exceptions from the refresh propagate to the caller of this function.
 */
suspend fun refreshConfigIfLoggedIn() {
    ShareKeyRuntime.lazyStore.refreshOnce()
}
