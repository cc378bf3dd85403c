package app.sharekey

/**
 * Exceptions from the refresh propagate to the caller of this function.
 */
suspend fun refreshConfigIfLoggedIn() {
    (ShareKeyRuntime.lazyStore.value as ShareKeyConfigRefresher).refreshOnce()
}

/**
 * The launch block start-up runs for a logged-in user; the argument is the unused completion the
 * caller passes (always null).
 */
class ShareKeyRefreshConfigIfLoggedIn(@Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Unit>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = refreshConfigIfLoggedIn()
}
