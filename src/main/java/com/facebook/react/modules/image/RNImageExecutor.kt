/*
 * Holds one shared executor that runs submitted tasks one at a time, in order.
 */
package com.facebook.react.modules.image

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object RNImageExecutor {
    val serialExecutor: Executor = Executors.newSingleThreadExecutor()
}
