/*
 * Exception carrying a numeric API error code alongside its message.
 */
package com.ixrara.slytherin.core.arch

data class ApiException(val code: Int, override val message: String): Exception(message)
