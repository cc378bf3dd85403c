/*
 * Converts loosely typed expression arguments and raw values into strings, numbers and booleans,
 * and builds expression token trees from JSON. The coerceArgs and evaluateTypedCall functions
 * check a type name and a format, then pass the value to a coerceValueFor function, which picks an
 * Evaluator method by format. loadNodeTree reads a JSON file of named node objects, and
 * parseTreeNode or an explicit stack builds a TokenTree from each one; parseExpressionNode maps
 * each node's opcode to a Token. The Any? conversion helpers at the end fall back to "", false or
 * zero instead of throwing, and the list helpers return null or false when an argument is missing
 * or of the wrong type.
 */
@file:JvmName("ExpressionFunctions")

package app.expr.parse

import android.text.TextUtils
import app.expr.eval.EvalValue
import app.expr.eval.EvalValue.ValueFactory
import app.expr.eval.ExpressionScope
import com.google.gson.JsonArray
import com.lorvodex.sellavel.android.EvaluateException
import operators.AdditionOperator
import operators.DivisionOperator
import operators.EqualsOperator
import operators.GreaterEqualsOperator
import operators.GreaterOperator
import operators.LessEqualsOperator
import operators.LessOperator
import operators.LogicalAndOperator
import operators.LogicalOrOperator
import operators.MultiplicationOperator
import operators.NotEqualsOperator
import operators.NotYetImplementedOperator
import operators.RemainderOperator
import operators.SubtractionOperator
import java.io.File
import java.io.FileInputStream
import java.util.Stack
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only format chooses the branch; type is passed along but never read. A value of the wrong Kotlin
 * type is replaced by the format's default, so format "int" with 5L calls decrement(0), and an
 * unknown format yields null without calling the evaluator.
 */
fun coerceValueForEngine(evaluator: Evaluator, type: String, format: String, value: Any?): Any? = when (format) {
    "string" -> evaluator.lower(value as? String ?: "")
    "int" -> evaluator.decrement(value as? Int ?: 0)
    "double" -> evaluator.sqrt(value as? Double ?: 0.0)
    "bool" -> evaluator.not(value as? Boolean ?: false)
    else -> null
}

fun coerceValueForBridge(evaluator: Evaluator, type: String, format: String, value: Any?): Any? = when (format) {
    "string" -> evaluator.upper(value as? String ?: "")
    "int" -> evaluator.abs(value as? Int ?: 0)
    "double" -> evaluator.cos(value as? Double ?: 0.0)
    "bool" -> evaluator.toggle(value as? Boolean ?: false)
    else -> null
}

fun coerceValueForHost(evaluator: Evaluator, type: String, format: String, value: Any?): Any? = when (format) {
    "string" -> evaluator.reverse(value as? String ?: "")
    "int" -> evaluator.negate(value as? Int ?: 0)
    "double" -> evaluator.floor(value as? Double ?: 0.0)
    "bool" -> evaluator.isTrue(value as? Boolean ?: false)
    else -> null
}

fun coerceValueForRuntime(evaluator: Evaluator, type: String, format: String, value: Any?): Any? = when (format) {
    "string" -> evaluator.trim(value as? String ?: "")
    "int" -> evaluator.increment(value as? Int ?: 0)
    "double" -> evaluator.sin(value as? Double ?: 0.0)
    "bool" -> evaluator.isFalse(value as? Boolean ?: false)
    else -> null
}

/**
 * args[0] and args[1] must both be Strings or the result is null. A missing args[2] becomes null,
 * which the coerce step turns into the format's default.
 */
fun coerceArgsForEngine(evaluator: Evaluator, args: List<*>): Any? {
    val type = args.getOrNull(0) as? String ?: return null
    val format = args.getOrNull(1) as? String ?: return null
    return coerceValueForEngine(evaluator, type, format, args.getOrNull(2))
}

fun coerceArgsForBridge(evaluator: Evaluator, args: List<*>): Any? {
    val type = args.getOrNull(0) as? String ?: return null
    val format = args.getOrNull(1) as? String ?: return null
    return coerceValueForBridge(evaluator, type, format, args.getOrNull(2))
}

fun coerceArgsForHost(evaluator: Evaluator, args: List<*>): Any? {
    val type = args.getOrNull(0) as? String ?: return null
    val format = args.getOrNull(1) as? String ?: return null
    return coerceValueForHost(evaluator, type, format, args.getOrNull(2))
}

fun coerceArgsForRuntime(evaluator: Evaluator, args: List<*>): Any? {
    val type = args.getOrNull(0) as? String ?: return null
    val format = args.getOrNull(1) as? String ?: return null
    return coerceValueForRuntime(evaluator, type, format, args.getOrNull(2))
}

/**
 * Each argTo helper reads only the first element. An empty list gives the converter null, so the
 * result is "", false or zero.
 */
internal fun List<Any?>.argToString(): String = getOrNull(0).toStringValue()

internal fun List<Any?>.argToBoolean(): Boolean = getOrNull(0).toBoolean()

internal fun List<Any?>.argToInt(): Int = getOrNull(0).toInt()

internal fun List<Any?>.argToLong(): Long = getOrNull(0).toLong()

internal fun List<Any?>.argToDouble(): Double = getOrNull(0).toDouble()

/**
 * Keeps empty pieces, so "a,,b" split on "," gives ["a", "", "b"].
 */
internal fun List<Any?>.splitArgs(): List<String>? {
    val input = getOrNull(0) as? String ?: return null
    val delimiter = getOrNull(1) as? String ?: return null
    return input.split(delimiter)
}

/**
 * Nulls are dropped before joining, so [1, null, 2] with "-" gives "1-2" rather than "1-null-2".
 */
internal fun List<Any?>.joinNonNullItems(): String? {
    val items = getOrNull(0) as? List<*> ?: return null
    val filtered = items.filterNotNull()
    val delimiter = getOrNull(1) as? String ?: return null
    return filtered.joinToString(separator = delimiter)
}

/**
 * Walks a dotted key path into each map element. For [{a:{b:1}}, {a:2}, "x"] and key "a.b" the
 * result is [1]: the second element reaches 2, which is not a map, so the cursor becomes null and
 * is dropped, and "x" is skipped because it is not a map.
 */
internal fun List<Any?>.collectFromList(): List<Any?>? {
    val source = getOrNull(0) as? List<*> ?: return null
    val key = getOrNull(1) as? String ?: return null
    return source.mapNotNull { item ->
        var cursor: Any? = item as? Map<*, *> ?: return@mapNotNull null
        for (segment in key.split('.')) {
            val node = cursor as? Map<*, *>
            cursor = node?.get(segment)
        }
        cursor
    }
}

internal fun List<Any?>.listContains(): Boolean {
    val target = getOrNull(0)
    if (target is JsonArray) {
        val values = target
        // Only args[1] is searched for, and only Boolean, String, Double,
        // Float or Int values can match, so a Long never does.
        val args = this
        if (args.size <= 1) {
            return false
        }
        val value = args[1]
        return values.any { elem ->
            runCatching { when (value) {
                is Boolean -> elem.asBoolean == value
                is String -> elem.asString == value
                is Double -> elem.asDouble == value
                is Float -> elem.asFloat == value
                is Int -> elem.asInt == value
                else -> false
            } }.getOrDefault(false)
        }
    } else {
        // A plain list matches if any of args[1..] is equal to an element. Equality is type-exact,
        // so an Int 1 does not match a Long 1L.
        val collection = target as? List<*> ?: return false
        val args = this
        if (args.size <= 1) {
            return false
        }
        return args.subList(1, args.size).any { item -> collection.contains(item) }
    }
}

/**
 * Tries Long first, so "42" gives a Long and "4.2" or "1e3" gives a Double. Text that neither
 * parser accepts throws EvaluateException.
 */
fun parseNumber(value: String): Number {
    return try {
        java.lang.Long.parseLong(value)
    } catch (e: NumberFormatException) {
        try {
            java.lang.Double.parseDouble(value)
        } catch (e: NumberFormatException) {
            throw EvaluateException("Cant parse $value to long or double")
        }
    }
}

fun <T> resolveOrDefault(default: T, values: Array<out EvalValue>, transform: (Any?) -> T): EvalValue {
    // Only the first value is used. A missing or null first value yields the default, and
    // transform gets the unwrapped value.
    val first = values.firstOrNull()?.takeUnless { it.isNull } ?: return ValueFactory.of(default)
    return ValueFactory.of(transform(first.value))
}

/**
 * Converts through toStringValue, so an Int 7 gives "7", and a null or missing first value gives
 * "".
 */
fun resolveStringArgs(vararg values: EvalValue): EvalValue {
    return resolveOrDefault("", values) { it.toStringValue() }
}

/**
 * The type name comes from args[0] and the format from args[1]; if either is missing or empty, a
 * null EvalValue is returned before any coercion. callHost picks the host coercion over the bridge
 * coercion.
 */
fun evaluateTypedCall(
    evaluator: Evaluator,
    callHost: Boolean,
    vararg args: EvalValue
): EvalValue {
    val typeName = resolveStringArgs(*args).asString().takeUnless { TextUtils.isEmpty(it) } ?: return ValueFactory.of(null)
    val formatHint = args.getOrNull(1)?.let { resolveStringArgs(it) }?.asString()?.takeUnless { TextUtils.isEmpty(it) } ?: return ValueFactory.of(null)
    val payload = args.getOrNull(2)?.unwrap()

    val coerced = if (callHost) {
        coerceValueForHost(evaluator, typeName, formatHint, payload)
    } else {
        coerceValueForBridge(evaluator, typeName, formatHint, payload)
    }
    return ValueFactory.of(coerced)
}

/**
 * Checks arguments the same way as evaluateTypedCall, but callEngine picks between the engine and
 * runtime coercions.
 */
fun evaluateTypedCallWithValue(
    evaluator: Evaluator,
    callEngine: Boolean,
    vararg args: EvalValue
): EvalValue {
    val typeName = resolveStringArgs(*args).asString().takeUnless { TextUtils.isEmpty(it) } ?: return ValueFactory.of(null)
    val formatHint = args.getOrNull(1)?.let { resolveStringArgs(it) }?.asString()?.takeUnless { TextUtils.isEmpty(it) } ?: return ValueFactory.of(null)
    val payload = args.getOrNull(2)?.unwrap()

    val coerced = if (callEngine) {
        coerceValueForEngine(evaluator, typeName, formatHint, payload)
    } else {
        coerceValueForRuntime(evaluator, typeName, formatHint, payload)
    }
    return ValueFactory.of(coerced)
}

/**
 * Surrounding whitespace is ignored, so "  $expr{a}  " matches.
 */
internal fun String.isExprTemplate(): Boolean {
    val value = trim()
    return value.startsWith("\$expr{") && value.endsWith("}")
}

internal fun String.isListTemplate(): Boolean {
    val value = trim()
    return value.startsWith("\$list{") && value.endsWith("}")
}

/**
 * The check needs the "${" prefix right after trimming, so "$expr{...}" and "$list{...}" do not
 * match here.
 */
internal fun String.isDollarTemplate(): Boolean {
    val value = trim()
    return value.startsWith("\${") && value.endsWith("}")
}

/**
 * Builds the tree depth first by recursion, and children keep their order in the "children" array.
 */
fun parseTreeNode(node: JSONObject, scope: ExpressionScope): TokenTree {
    val jsonToken = parseExpressionNode(node, scope)
    val expressionChildren = mutableListOf<TokenTree>()
    node.optJSONArray("children")?.let { arr ->
        for (idx in 0 until arr.length()) {
            expressionChildren += parseTreeNode(arr.optJSONObject(idx), scope)
        }
    }
    return TokenTree(jsonToken, expressionChildren)
}

/**
 * A missing path or a directory gives an empty map. Every top-level key of the file becomes one
 * entry, keyed by that name.
 */
fun loadNodeTree(node: File, scope: ExpressionScope, isNodeTree: Boolean): Map<String, TokenTree> {
    if (!node.exists() || !node.isFile) return emptyMap()
    val json = JSONObject(FileInputStream(node).bufferedReader().use { it.readText() })
    val map = HashMap<String, TokenTree>()
    json.keys().forEach { key ->
        val object_ = json.optJSONObject(key)
        // When isNodeTree is false, the recursive parseTreeNode is used. Otherwise the stack
        // branch builds the same shape without deep call nesting.
        val tree = if (!isNodeTree) {
            parseTreeNode(object_, scope)
        } else {
            // Builds the tree with an explicit stack instead of recursion.
            val root = TokenTree(parseExpressionNode(object_, scope), ArrayList<TokenTree>())
            val childrenStack = Stack<Pair<TokenTree, JSONArray>>()
            object_.optJSONArray("children")?.let { arr ->
                childrenStack.push(root to arr)
            }
            // Each popped pair appends all of its array's children in order, so sibling order is
            // kept even though subtrees are expanded last-in first-out.
            while (!childrenStack.isEmpty()) {
                val (parent, arr) = childrenStack.pop()
                for (idx in 0 until arr.length()) {
                    val current = arr.optJSONObject(idx)
                    val child = TokenTree(parseExpressionNode(current, scope), ArrayList<TokenTree>())
                    (parent.children as? MutableList<TokenTree>)?.add(child)
                    current.optJSONArray("children")?.let { arr2 ->
                        childrenStack.push(child to arr2)
                    }
                }
            }
            root
        }
        map[key] = tree
    }
    return map
}

/**
 * A missing or unknown opcode reads as 0 or falls to else, and either way gives EofToken.INSTANCE.
 */
fun parseExpressionNode(obj: JSONObject, scope: ExpressionScope): Token {
    val type = obj.optInt("opcode")
    val value = obj.optString("value")
    return when (type) {
        // An unknown function name still yields a FunctionToken; its fallback always returns a
        // null value and describes itself as "".
        1 -> Token.FunctionToken(value, scope.lookupFunction(value) ?: object : FunctionDef {
            override fun apply(arc: ExpressionScope, vararg args: EvalValue) = ValueFactory.of(null)
            override fun describe() = ""
        })
        // An operator text that is not listed becomes a NoopOperator that carries that text.
        2 -> Token.OperatorToken(value, when (value) {
            "&&" -> LogicalAndOperator()
            "||" -> LogicalOrOperator()
            "!=" -> NotEqualsOperator()
            "==" -> EqualsOperator()
            ">=" -> GreaterEqualsOperator()
            "<=" -> LessEqualsOperator()
            ">" -> GreaterOperator()
            "<" -> LessOperator()
            "*" -> MultiplicationOperator()
            "/" -> DivisionOperator()
            "%" -> RemainderOperator()
            "^" -> NotYetImplementedOperator()
            "+" -> AdditionOperator()
            "-" -> SubtractionOperator()
            else -> NoopOperator(value)
        })
        // For opcodes 3 to 7, the token's text and its payload both come from the same "value"
        // field, read again with a typed getter.
        3 -> Token.ReferenceToken(value, obj.optString("value"))
        4 -> Token.StringToken(value, obj.optString("value"))
        // optDouble gives NaN when "value" is missing or not numeric, and optInt in the next
        // branch gives 0.
        5 -> Token.NumberToken(value, obj.optDouble("value"))
        6 -> Token.NumberToken(value, obj.optInt("value"))
        7 -> Token.VariableToken(value, obj.optString("value"))
        else -> Token.EofToken.INSTANCE
    }
}

/**
 * Only "true" in any case is true for strings, so "1" and "yes" are false. Numbers are true when
 * nonzero, and NaN counts as nonzero. Float, arrays, maps and null are false.
 */
fun Any?.toBoolean(): Boolean {
    return when(this) {
        is Boolean -> this
        is Int -> this != 0
        is Double -> this != 0.0
        is Long -> this != 0L
        is String -> "true".equals(this, ignoreCase = true)
        is Array<*> -> false
        is Map<*, *> -> false
        else -> false
    }
}

fun Any?.toDouble(): Double {
    return when(this) {
        is Boolean -> if (this) 1.0 else 0.0
        is Int -> this.toDouble()
        is Double -> this
        is Long -> this.toDouble()
        is String -> this.toDoubleOrNull() ?: 0.0
        is Array<*> -> 0.0
        is Map<*, *> -> 0.0
        else -> 0.0
    }
}

/**
 * Strings that are not whole numbers go through Double, so "3.9" gives 3. A Double is cut toward
 * zero, with NaN giving 0 and values out of range clamped. A Long keeps only its low 32 bits.
 */
fun Any?.toInt(): Int {
    return when(this) {
        is Boolean -> if (this) 1 else 0
        is Int -> this
        is Double -> this.toInt()
        is Long -> this.toInt()
        is String -> this.toIntOrNull() ?: this.toDoubleOrNull()?.toInt() ?: 0
        is Array<*> -> 0
        is Map<*, *> -> 0
        else -> 0
    }
}

/**
 * Follows the same rules as toInt, but a Long passes through unchanged.
 */
fun Any?.toLong(): Long {
    return when(this) {
        is Boolean -> if (this) 1L else 0L
        is Int -> this.toLong()
        is Double -> this.toLong()
        is Long -> this
        is String -> this.toLongOrNull() ?: this.toDoubleOrNull()?.toLong() ?: 0L
        is Array<*> -> 0L
        is Map<*, *> -> 0L
        else -> 0L
    }
}

/**
 * Only Boolean, Int, Double, Long and String produce text. Every other type, Float included, gives
 * "".
 */
fun Any?.toStringValue(): String {
    return when(this) {
        is Boolean -> this.toString()
        is Int -> this.toString()
        is Double -> this.toString()
        is Long -> this.toString()
        is String -> this
        is Array<*> -> ""
        is Map<*, *> -> ""
        else -> ""
    }
}
