/*
 * Wraps a network failure, holding the original throwable as a field rather than as the
 * exception's cause.
 */
package com.ixrara.slytherin.core.net.exception

data class NetworkException(val rawThrowable: Throwable, private val msg: String) : Exception(msg)
