package com.midenor.android.dsl.jsengine

import androidx.annotation.Keep

/**
 * Sealed, so every implementation must sit in this module and package.
 */
@Keep
sealed interface XyJSValue {
    companion object {
        /** What a module method gives the script when it has nothing to return. */
        @JvmField
        val UNDEFINED: XyJSValue = Undefined
    }
}

/** The script's undefined. */
object Undefined : XyJSValue

/** A script string. */
class JsString(val value: String) : XyJSValue

/** A script number that may carry a fraction. */
class JsNumber(val value: Number) : XyJSValue

/** A script number that is a whole int. */
class JsInteger(val value: Int) : XyJSValue

/** A script object of named values, in the order they were put. */
class EnvInfoMap : XyJSValue {
    val values = LinkedHashMap<String, XyJSValue>()

    fun put(key: String, value: XyJSValue) {
        values[key] = value
    }
}

/** The outcome a module reports for a call that has no value of its own. */
enum class LogResult : XyJSValue {
    SUCCESS
}

/** An element of a rendered template, as a script sees it. */
interface ElementNode : XyJSValue
