/*
 * Fixes the JVM facade class name and holds a private log tag.
 */
@file:JvmName("RNPerfDebugToolsKt")

package com.facebook.react.util

private const val TAG = "RNPerfDebugTools"
