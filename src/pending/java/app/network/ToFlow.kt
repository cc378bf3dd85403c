package app.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * A request's flow as its callers collect it: each response passes unchanged, and a failed request
 * is thrown on to the caller's own catch.
 */
fun <T> Flow<T>.toFlow(): Flow<T> = catch { e -> throw e }
