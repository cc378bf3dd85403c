/*
 * Pairs an evaluation result with a type tag and converts it on demand to boolean, number, string,
 * list or map. ValueFactory normalizes values on entry: Int becomes Long, other numbers become
 * Double, text becomes String, and null becomes a placeholder tagged NULL. The conversions then
 * trust the tag and throw when it doesn't allow the request.
 */
package app.expr.eval

import app.expr.parse.parseNumber
import com.lorvodex.sellavel.android.EvaluateException

class EvalValue(val value: Any?, @JvmField val type: ValueType) {
    fun asBoolean(): Boolean {
        val bool = this.type == ValueType.BOOLEAN
        val v = this.value
        if (bool) {
            return v as Boolean
        }
        // A STRING converts with String.toBoolean, so "TRUE" gives true, while "yes" or "1" give
        // false instead of failing.
        if (this.type == ValueType.STRING) return (v as String).toBoolean()
        throw IllegalArgumentException("not a boolean value")
    }

    fun asList(): List<*>? {
        if (this.isList) return this.value as List<*>?
        throw IllegalArgumentException("can't convert " + this.type + " as list")
    }

    fun asMap(): Map<*, *>? {
        if (this.isMap) return this.value as Map<*, *>?
        throw IllegalArgumentException("can't convert " + this.type + " as map")
    }

    fun asNumber(): Number {
        val v = this.value
        return if (this.type == ValueType.LONG || this.type == ValueType.DOUBLE) {
            v as Number
        } else if (this.type == ValueType.STRING) {
            // Strings go through parseNumber, and its EvaluateException is rethrown with the value
            // and tag in the message.
            try {
                parseNumber(v as String)
            } catch (e: EvaluateException) {
                throw EvaluateException("Can't convert " + v + "(" + this.type + ") to number")
            }
        } else {
            throw EvaluateException("Can't convert " + v + "(" + this.type + ") to number")
        }
    }

    fun asString(): String {
        return if (this.type == ValueType.STRING) this.value as String else this.value.toString()
    }

    fun asDouble(): Double {
        return this.asNumber().toDouble()
    }

    /**
     * Number.toLong truncates toward zero, so a DOUBLE 3.9 gives 3 and -3.9 gives -3.
     */
    fun asLong(): Long {
        return this.asNumber().toLong()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the wrapped value is compared, not the tag, so LONG 1 and DOUBLE 1.0 differ because
        // Long and Double never compare equal. Two factory-made NULLs are equal because they share
        // one placeholder.
        return if (EvalValue::class.java != other?.javaClass) false else this.value == (other as EvalValue).value
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }

    val isList: Boolean
        get() = this.type == ValueType.LIST

    val isLong: Boolean
        get() = this.type == ValueType.LONG

    val isMap: Boolean
        get() = this.type == ValueType.MAP

    val isNull: Boolean
        get() = this.type == ValueType.NULL

    val isNumber: Boolean
        get() = this.type == ValueType.LONG || this.type == ValueType.DOUBLE

    val isString: Boolean
        get() = this.type == ValueType.STRING

    fun unwrap(): Any? {
        // Gives null for NULL instead of exposing the placeholder object.
        return if (this.isNull) null else this.value
    }

    override fun toString(): String {
        return if (this.isNull) "NULL(" + this.type + ")" else this.value.toString() + "(" + this.type + ")"
    }

    enum class ValueType {
        LONG,
        DOUBLE,
        BOOLEAN,
        STRING,
        MAP,
        LIST,
        OBJECT,
        NULL
    }

    object ValueFactory {
        private val NULL_PLACEHOLDER = Any()

        @JvmStatic
        fun of(obj: Any?): EvalValue {
            // Int is tested before the generic Number branch so it stays integral; a BigDecimal or
            // any other Number reaches that branch and becomes a Double.
            return if (obj == null) EvalValue(NULL_PLACEHOLDER, ValueType.NULL) else if (obj is Int) EvalValue((obj as Number).toInt().toLong(), ValueType.LONG) else if (obj is Long) EvalValue((obj as Number).toLong(), ValueType.LONG) else if (obj is Float) EvalValue((obj as Number).toFloat().toDouble(), ValueType.DOUBLE) else if (obj is Double) EvalValue((obj as Number).toDouble(), ValueType.DOUBLE) else if (obj is Number) EvalValue((obj as Number).toDouble(), ValueType.DOUBLE) else if (obj is CharSequence) EvalValue(obj.toString(), ValueType.STRING) else if (obj is Boolean) EvalValue(obj, ValueType.BOOLEAN) else if (obj is List<*>) EvalValue(obj, ValueType.LIST) else if (obj is Map<*, *>) EvalValue(obj, ValueType.MAP) else EvalValue(obj, ValueType.OBJECT)
        }
    }
}
