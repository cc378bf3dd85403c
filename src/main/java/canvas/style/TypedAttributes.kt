/*
 * Reads typed values out of a string-keyed attribute map, converting between numbers and strings
 * where the target type allows it. Each getter returns the stored value as is when it already has
 * the requested type. Otherwise it tries a conversion through the private helpers. It returns null
 * when the key is missing or no conversion applies. The backing map is a var, so after it is
 * replaced, later reads see the new map.
 */
package canvas.style

import kotlin.reflect.KClass

class TypedAttributes(var map: Map<String, Any>) {

    /**
     * A stored value that is not a Map gives null, because none of the conversion conditions hold
     * for a Map target.
     */
    fun getMap(keyName: String): Map<String, Any?>? {
        var value: Any? = this.map[keyName] ?: return null
        if (value !is Map<*, *>) {
            value = when {
                value is Number && Number::class.java.isAssignableFrom(Map::class.java) ->
                    (value as Number).convertNumber(Map::class)

                value is Number && String::class.java.isAssignableFrom(Map::class.java) ->
                    (value as Number).convertNumber(Map::class)

                value is String && Number::class.java.isAssignableFrom(Map::class.java) ->
                    (value as String).toDoubleOrNull()?.convertNumber(Map::class)

                value is String && Boolean::class.javaObjectType == Map::class.java ->
                    (value as String).parseBoolean()

                else -> null
            }
        }
        // The cast is unchecked: the key types are not verified, so a map with non-string keys is
        // returned as is.
        return value as? Map<String, Any?>
    }

    /**
     * 从TypedAttributes中获取Int属性
     * @return 成功则返回Int值，失败返回null
     */
    fun getInteger(keyName: String): Int? {
        // Any Number is truncated to Int, and a numeric string is parsed as a double first. So 7L
        // gives 7, "3.9" gives 3 and "abc" gives null.
        var value: Any? = this.map[keyName] ?: return null
        if (value !is Int) {
            value = when {
                value is Number && Number::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                    (value as Number).convertNumber(Int::class)

                value is Number && String::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                    (value as Number).convertNumber(Int::class)

                value is String && Number::class.java.isAssignableFrom(Int::class.javaObjectType) ->
                    (value as String).toDoubleOrNull()?.convertNumber(Int::class)

                else -> null
            }
        }
        return value as? Int
    }

    /**
     * 从TypedAttributes中获取Boolean属性
     * @return 成功则返回Boolean值，失败返回null
     */
    fun getBoolean(keyName: String): Boolean? {
        // Only the exact strings "true" and "false" convert. Numbers such as 1, and other strings
        // such as "TRUE", give null.
        var value: Any? = this.map[keyName] ?: return null
        if (value !is Boolean) {
            value = when {
                value is Number && Number::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                    (value as Number).convertNumber(Boolean::class)

                value is Number && String::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                    (value as Number).convertNumber(Boolean::class)

                value is String && Number::class.java.isAssignableFrom(Boolean::class.javaObjectType) ->
                    (value as String).toDoubleOrNull()?.convertNumber(Boolean::class)

                value is String ->
                    (value as String).parseBoolean()

                else -> null
            }
        }
        return value as? Boolean
    }

    /**
     * 从TypedAttributes中获取String属性
     * @return 成功则返回String值，失败返回null
     */
    fun getString(keyName: String): String? {
        // Numbers convert through toString, so 5 gives "5" and 2.5 gives "2.5". Other types, such
        // as booleans or maps, give null.
        var value: Any? = this.map[keyName] ?: return null
        if (value !is String) {
            value = when {
                value is Number && Number::class.java.isAssignableFrom(String::class.java) ->
                    (value as Number).convertNumber(String::class)

                value is Number && String::class.java.isAssignableFrom(String::class.java) ->
                    (value as Number).convertNumber(String::class)

                value is String && Number::class.java.isAssignableFrom(String::class.java) ->
                    (value as String).toDoubleOrNull()?.convertNumber(String::class)

                else -> null
            }
        }
        return value as? String
    }

    /**
     * 从TypedAttributes中获取Float属性
     * @return 成功则返回Float值，失败返回null
     */
    fun getFloat(keyName: String): Float? {
        // Any Number converts with toFloat, and a numeric string is parsed as a double and then
        // narrowed. So 3 gives 3.0f and "1.25" gives 1.25f.
        var value: Any? = this.map[keyName] ?: return null
        if (value !is Float) {
            value = when {
                value is Number && Number::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                    (value as Number).convertNumber(Float::class)

                value is Number && String::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                    (value as Number).convertNumber(Float::class)

                value is String && Number::class.java.isAssignableFrom(Float::class.javaObjectType) ->
                    (value as String).toDoubleOrNull()?.convertNumber(Float::class)

                else -> null
            }
        }
        return value as? Float
    }

    /**
     * 从TypedAttributes中获取原始数据
     * @return 成功则返回对应类型值，若不存在该属性则返回null
     */
    fun getRaw(keyName: String): Any? {
        // Returns the stored object without conversion. The map holds no null values, so null here
        // means only that the key is absent.
        return this.map[keyName]
    }

    companion object {
        /**
         * Case-sensitive: anything other than exactly "true" or "false" returns null.
         */
        private fun String.parseBoolean(): Boolean? {
            return when (this) {
                "true" -> true
                "false" -> false
                else -> null
            }
        }

        /**
         * Supports only Int, Long, Float, Double and String targets; any other class returns null.
         * Narrowing follows Kotlin's Number conversions, so toInt truncates toward zero, and 3.9
         * becomes 3.
         */
        private fun Number.convertNumber(cls: KClass<out Any>): Any? {
            return when (cls) {
                Int::class -> this.toInt()
                Long::class -> this.toLong()
                Float::class -> this.toFloat()
                Double::class -> this.toDouble()
                String::class -> this.toString()
                else -> null
            }
        }
    }
}
