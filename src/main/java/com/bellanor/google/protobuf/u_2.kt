/*
 * Holds small stand-alone helpers that share only a companion object. An acknowledgement callback
 * logs each outcome under one tag and changes no state. callUndeliveredElement runs an element
 * handler through callUndeliveredElementCatchingException and passes any resulting exception to
 * the coroutine context's handler. escapeBytes turns a ByteString into C-style escaped text.
 * runGoalType maps run-goal fields to one of four labels by checking rules in a fixed order.
 */
package com.bellanor.google.protobuf

import kotlin.jvm.functions.Function1
import app.http.ResultCallback
import bridge.BridgeConfig
import com.airbnb.mvrx.DefaultViewModelDelegateFactory
import com.airbnb.mvrx.MavericksViewModelConfigFactory
import com.airbnb.mvrx.ViewModelDelegateFactory
import app.log.AppLog
import com.google.protobuf.ByteString
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/**
 * Both callbacks only write a debug line, so neither a success nor a failure triggers any further
 * action.
 */
class u_2 : ResultCallback<Any?> {

    override fun onSuccess(result: Any?) {
        AppLog.logDebug("PayloadCacheRetryHelper", "ack failed success:$result")
    }

    override fun onFailure(e: Exception) {
        AppLog.logDebug("PayloadCacheRetryHelper", "ack failed error:${e}")
    }

    companion object {

        @JvmField
        var a: BridgeConfig? = null

        @Volatile
        @JvmField
        var b: String = ""

        @Volatile
        @JvmField
        var c: String = ""

        @Volatile
        @JvmField
        var d: String = ""

        @JvmField
        var f: MavericksViewModelConfigFactory? = null

        @JvmField
        var e: ViewModelDelegateFactory = DefaultViewModelDelegateFactory()

        /**
         * 调用未传递元素处理程序，如果抛出异常则交给协程上下文处理。
         */
        @JvmStatic
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        fun callUndeliveredElement(function: Function1<Any?, Unit?>, value: Any?, ctx: CoroutineContext) {
            // callUndeliveredElementCatchingException returns null only when the handler completed normally and no earlier exception was
            // passed, so the context handler sees failures only.
            val e = callUndeliveredElementCatchingException(function, value, null)
            // Because null was passed as the earlier exception, e here is always a new
            // RuntimeException that wraps whatever the handler threw.
            if (e != null) handleCoroutineException(ctx, e)
        }

        /**
         * 调用 `function` 和 `value`，如果抛出异常则返回创建的异常，否则返回给定的 `exception`。
         * 没有抛出异常且 `exception` 为 `null` 时结果为 `null`。
         * The `exception`, if present is augmented with the thrown exception as a
         * [suppressed][Throwable.addSuppressed] exception to it.
         */
        @JvmStatic
        fun callUndeliveredElementCatchingException(
            function: Function1<Any?, Unit?>,
            value: Any?,
            exception: RuntimeException? = null
        ): RuntimeException? {
            // Any Throwable is caught, Errors included, so a failing handler never escapes this
            // method.
            return try {
                function.invoke(value)
                exception
            } catch (e: Throwable) {
                // undeliveredElementException or otherwise attach it and return
                if (exception == null || exception.cause === e)
                    // A new wrapper is built when there is no earlier exception, or when that
                    // exception's cause is the very throwable just caught; in the second case the
                    // given exception is not returned.
                    RuntimeException(
                        "Exception in undelivered element handler for $value", e
                    )
                else {
                    // This mutates the caller's exception in place and returns that same instance.
                    exception.addSuppressed(e)
                    exception
                }
            }
        }

        /**
         * Returns a C style escaped string of the given bytes.
         */
        @JvmStatic
        fun escapeBytes(bytes: ByteString): String {
            // The initial capacity equals the byte count; escapes can make the output longer than
            // this.
            val builder = StringBuilder(bytes.size())
            // When the ByteString is empty the range is empty, and the result is an empty string.
            for (i in 0..bytes.size() - 1) {
                // byteAt gives a signed Byte, so bytes 0x80 to 0xFF become -128 to -1 here and
                // always fall through to the octal branch below.
                val byte: Int = bytes.byteAt(i).toInt()
                // Always use 3 digit octal escapes for ease in implementation.
                when (byte) {
                    '\n'.code -> builder.append("\\n")
                    '\r'.code -> builder.append("\\r")
                    '\t'.code -> builder.append("\\t")
                    // Vertical tab, form feed, bell and backspace map to their C escape letters.
                    0x0b -> builder.append("\\v")
                    0x0c -> builder.append("\\f")
                    0x07 -> builder.append("\\a")
                    0x08 -> builder.append("\\b")
                    '\\'.code -> builder.append("\\\\")
                    '\''.code -> builder.append("\\'")
                    '"'.code -> builder.append("\\\"")
                    else -> {
                        // Only printable ASCII from space to tilde is copied unchanged.
                        if (byte >= 0x20 && byte <= 0x7e) {
                            builder.append(byte.toChar())
                        } else {
                            builder.append('\\')
                            // The masks keep the octal digits right even for sign-extended values:
                            // -1 (byte 0xFF) gives 3, 7, 7, that is \377, and byte 0x01 gives
                            // \001.
                            builder.append((((byte ushr 6) and 3) + '0'.code).toChar())
                            builder.append((((byte ushr 3) and 7) + '0'.code).toChar())
                            builder.append(((byte and 7) + '0'.code).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        /**
         * 按类型和目标值分类，返回 "training"、"distance"、"duration" 或 "free"
         */
        @JvmStatic
        fun runGoalType(
            type: String?,
            leftAction: String?,
            leftActionValue: String?,
            targetType: String?,
            remainingAmount: Long,
            targetValue: Long,
        ): String {
            // The rules are tried in order, so a type of training never reaches the target checks,
            // and anything unmatched becomes free.
            return when {
                // Training requires both leftAction and leftActionValue to be non-null and
                // non-empty.
                type == "training" && !leftAction.isNullOrEmpty() && !leftActionValue.isNullOrEmpty() -> "training"

                // The distance rule tests remainingAmount, not targetValue, against an inclusive
                // range: 500 qualifies but 499 gives free.
                type == "target" && targetType == "distance" && remainingAmount in 500L..300000L -> "distance"

                // The duration rule tests targetValue inclusively from 300 to 86400; 86401 gives
                // free.
                type == "target" && targetType == "duration" && targetValue in 300L..86400L -> "duration"

                else -> "free"
            }
        }
    }
}
