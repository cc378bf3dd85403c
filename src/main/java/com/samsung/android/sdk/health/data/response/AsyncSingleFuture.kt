package com.samsung.android.sdk.health.data.response

import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.function.Consumer

/**
 * A future holding a single asynchronous result.
 */
interface AsyncSingleFuture<T> : Future<T> {
    /**
     * Set the completion callback from a executor.
     *
     * @param executor the executor
     * @param onSuccess callback to perform on success, or null if no callback is needed
     * @param onError callback to perform on error, or null if no callback is needed
     */
    fun setCallback(executor: Executor?, onSuccess: Consumer<in T>?, onError: Consumer<in Throwable>?)

    /**
     * Wait if necessary for the computation to complete, and then retrieves its result.
     */
    @Throws(InterruptedException::class)
    override fun get(): T

    /**
     * Wait if necessary for the computation to complete, or until the timeout
     * occurs, and returns its result, if available.
     *
     * @param timeout the maximum time to wait
     * @param unit the time unit of the timeout argument
     */
    @Throws(InterruptedException::class, TimeoutException::class)
    override fun get(timeout: Long, unit: TimeUnit?): T

    /**
     * Set the completion callback from a main thread looper.
     *
     * If you require a more specific callback mechanism, setCallback(Executor, Consumer<T>, Consumer<Throwable>)
     * would allow you to specify your own Executor.
     *
     * @param looper a main thread looper
     * @param onSuccess callback to perform on success, or null if no callback is needed
     * @param onError callback to perform on error, or null if no callback is needed
     */
    fun setCallback(looper: Looper?, onSuccess: Consumer<in T>?, onError: Consumer<in Throwable>?)
}
