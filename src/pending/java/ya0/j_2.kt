/*
 * Declares interface j_2, extending k, plus a helper object a_2 whose static functions combine
 * j_2's abstract methods, taking the context as their first argument.
 */
package ya0

import kotlin.reflect.jvm.internal.impl.types.c1_2
import kotlin.reflect.jvm.internal.impl.types.k0_2
import kotlin.reflect.jvm.internal.impl.types.n
import kotlin.reflect.jvm.internal.impl.types.r0
import kotlin.reflect.jvm.internal.impl.types.w

interface j_2 : k {
    fun a(argument: g): c1_2

    fun c(type: c_2): k0_2?

    fun e(type: e): n

    fun g(type: c_2): k0_2?

    fun i(type: d_2): w?

    fun j(argument: g): Boolean

    fun m(type: d_2): Int

    fun n(argument: g): l

    fun q(type: d_2): e

    fun r(type: d_2, index: Int): g

    fun u(first: h_2, second: h_2): Boolean

    fun v(type: e): Boolean

    fun w(type: e): r0

    fun x(type: d_2): k0_2?

    object a_2 {

        // Indexes into an argument list: an e is read through the context's r, an ya0.a_2 is
        // indexed directly, and any other kind throws.
        @JvmStatic
        fun a(context: j_2, list: f_2, index: Int): g = when (list) {
            is e -> context.r(list, index)
            is ya0.a_2 -> list[index]
            else -> error("unknown type argument list type: $list, ${list::class}")
        }

        // Counts the same way as a: m for an e, size for an ya0.a_2, and an error for anything
        // else.
        @JvmStatic
        fun c(context: j_2, list: f_2): Int = when (list) {
            is e -> context.m(list)
            is ya0.a_2 -> list.size
            else -> error("unknown type argument list type: $list, ${list::class}")
        }

        // Tries i on the type and then g on that result, falling back to x of the type when either
        // step yields null.
        @JvmStatic
        fun b(context: j_2, type: d_2): e? {
            val flexible = context.i(type)
            if (flexible != null) {
                val bound = context.g(flexible)
                if (bound != null) {
                    return bound
                }
            }
            return context.x(type)
        }

        // Passes x of the type to w, or q of the type when x gives null.
        @JvmStatic
        fun d(context: j_2, type: d_2): h_2 = context.w(context.x(type) ?: context.q(type))

        // Same shape as b, but with c as the second step.
        @JvmStatic
        fun e(context: j_2, type: d_2): e? {
            val flexible = context.i(type)
            if (flexible != null) {
                val bound = context.c(flexible)
                if (bound != null) {
                    return bound
                }
            }
            return context.x(type)
        }
    }
}
