/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data.response, not served by any
 * registry): a future that ends without a value, as the SDK's write calls return.
 */
package com.samsung.android.sdk.health.data.response

import java.util.concurrent.Future

interface AsyncCompletableFuture<T> : Future<T>
