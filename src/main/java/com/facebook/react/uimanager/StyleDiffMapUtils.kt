/*
 * Copies and merges React style prop maps and turns loosely typed Java maps into bridge maps. Each
 * value goes through a type dispatch: putProps writes into a JavaOnlyMap, and javaMapToNativeMap
 * writes into an Arguments map. Both write Booleans, Doubles, Ints, Strings, nested maps, lists
 * and nulls, and drop every other type. copiedStyleMap and mergeTwoStyleMap read a
 * ReactStylesDiffMap through toMap, pass each entry to putProps and wrap the result in a new
 * ReactStylesDiffMap. Neither converter lets an exception escape: it is logged under the "XYError"
 * tag and that entry is skipped.
 */
package com.facebook.react.uimanager

import com.facebook.common.logging.FLog
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.turbolist.TurboUIOperationHook

object StyleDiffMapUtils {
    /**
     * 把 styleMap 的全部属性复制到新的 ReactStylesDiffMap 中
     */
    @JvmStatic
    fun copiedStyleMap(styleMap: ReactStylesDiffMap?): ReactStylesDiffMap? {
        if (styleMap == null) {
            return null
        }
        // putProps rebuilds nested HashMaps and lists, but hands JavaOnlyMap and JavaOnlyArray
        // values to the new map as they are.
        val newMap = JavaOnlyMap()
        val arrayList = styleMap.toMap()

        for (key in arrayList.keys) {
            val value = arrayList[key]
            putProps(newMap, key, value)
        }

        return ReactStylesDiffMap(newMap)
    }

    /**
     * Gives the array form that Arguments.fromJavaArgs takes in javaMapToNativeMap.
     */
    private fun listToArray(list: List<Any?>): Array<Any?> {
        return list.toTypedArray()
    }

    /**
     * When either side is null, the other argument comes back unchanged, so the result may be an
     * input or null. Otherwise old entries are written first and nodeStyle's second, so nodeStyle
     * wins on a shared key: old {opacity: 1, width: 10} with new {width: 20} gives {opacity: 1,
     * width: 20}. A new value of an unsupported type is not written, which leaves the old value
     * under that key.
     */
    @JvmStatic
    fun mergeTwoStyleMap(
        oldMapNullable: ReactStylesDiffMap?,
        nodeStyle: ReactStylesDiffMap?
    ): ReactStylesDiffMap? {
        val oldMap = oldMapNullable?.toMap() ?: return nodeStyle
        val newMap = nodeStyle?.toMap() ?: return oldMapNullable

        val writableMap = JavaOnlyMap()

        for (key in oldMap.keys) {
            val value = oldMap[key]
            putProps(writableMap, key, value)
        }

        for (key in newMap.keys) {
            val value = newMap[key]
            putProps(writableMap, key, value)
        }
        return ReactStylesDiffMap(writableMap)
    }

    /**
     * Works on a copy, so the argument is not changed. Only values that are themselves HashMaps
     * are converted, recursively, and lists inside are kept as they are. Replacing the value of an
     * existing key is not a structural change, so writing into map while iterating its entries
     * does not break the loop. Keys are assumed to be Strings and are not checked.
     */
    fun hashMapToJavaOnMap(mapNullable: HashMap<*, *>): WritableMap {

        val map = HashMap<Any?, Any?>(mapNullable)
        for (entry in map.entries) {
            val valueVal = entry.value
            if (valueVal is HashMap<*, *>) {
                map[entry.key] = hashMapToJavaOnMap(valueVal)
            }
        }

        @Suppress("UNCHECKED_CAST")
        val result = JavaOnlyMap.from(map as Map<String, Any?>)
        return result
    }

    /**
     * Nested JavaOnlyMap values are converted through toHashMap and JavaOnlyArray values through
     * fromJavaArgs. The only numbers written are Boolean, Double and Int, so a Long such as 5L or
     * a Float matches no branch and falls to else.
     */
    fun javaMapToNativeMap(javaMap: Map<String, *>): WritableMap {
        val nativeMap = Arguments.createMap()
        // The try wraps each entry, so a failing entry is logged and skipped while the rest are
        // still converted.
        for (key in javaMap.keys) {
            try {
                val value = javaMap[key]
                when (value) {
                    is Boolean -> {
                        nativeMap.putBoolean(key, value)
                    }

                    is Double -> {
                        val dv: Double = value
                        nativeMap.putDouble(key, dv)
                    }

                    is Int -> {
                        nativeMap.putInt(key, value)
                    }

                    is String -> {
                        nativeMap.putString(key, value)
                    }

                    is JavaOnlyMap -> {
                        nativeMap.putMap(key, javaMapToNativeMap(value.toHashMap()))
                    }

                    is JavaOnlyArray -> {
                        nativeMap.putArray(
                            key,
                            Arguments.fromJavaArgs(listToArray(value.toArrayList()))
                        )
                    }

                    is Map<*, *> -> {
                        // 需要先强转为 Map<*, *>，然后再转为 Map<String, Any>
                        @Suppress("UNCHECKED_CAST")
                        val mapValue = value as Map<String, Any>
                        nativeMap.putMap(key, javaMapToNativeMap(mapValue))
                    }

                    is List<*> -> {
                        // 需要先强转为 List<*>，然后再转为 List<Any>
                        @Suppress("UNCHECKED_CAST")
                        val listValue = value as List<Any?>
                        nativeMap.putArray(key, Arguments.makeNativeArray(listValue))
                    }

                    null -> {
                        nativeMap.putNull(key)
                    }

                    else -> {
                        // An unsupported type throws only when TurboUIOperationHook.enableLog is
                        // true, and the catch below logs it; otherwise the entry is skipped
                        // without a log.
                        if (TurboUIOperationHook.enableLog) {
                            throw RuntimeException("javaMapToNativeMap invalid type=" + value + ", clazz=" + value.javaClass.simpleName)
                        }
                    }
                }
            } catch (e: Exception) {
                FLog.e("XYError", "javaMapToNativeMap exception", e)
            }
        }
        return nativeMap
    }

    /**
     * Uses the same dispatch as javaMapToNativeMap, with three differences. Nested JavaOnlyMap and
     * JavaOnlyArray values go in directly. A HashMap goes through hashMapToJavaOnMap. Maps that
     * are not HashMaps reach else. Exceptions are caught here, so callers never see them.
     */
    fun putProps(newMap: WritableMap, key: String, value: Any?) {
        try {
            when (value) {
                is Boolean -> {
                    newMap.putBoolean(key, value)
                }

                is Double -> {
                    val dv: Double = value
                    newMap.putDouble(key, dv)
                }

                is Int -> {
                    newMap.putInt(key, value)
                }

                is String -> {
                    newMap.putString(key, value)
                }

                is JavaOnlyMap -> {
                    newMap.putMap(key, value as ReadableMap)
                }

                is JavaOnlyArray -> {
                    newMap.putArray(key, value as ReadableArray)
                }

                is HashMap<*, *> -> {
                    newMap.putMap(key, hashMapToJavaOnMap(value))
                }

                is List<*> -> {
                    // 需要先强转为 List<*>，然后再转为 List<Any>
                    @Suppress("UNCHECKED_CAST") val list = JavaOnlyArray.from(value.map { if (it is HashMap<*, *>) hashMapToJavaOnMap(it) else it })
                    // Only HashMap elements are converted; a nested list or JavaOnlyMap element is
                    // passed to JavaOnlyArray.from as it is.
                    newMap.putArray(key, list)
                }

                null -> {
                    newMap.putNull(key)
                }

                else -> {
                    if (TurboUIOperationHook.enableLog) {
                        throw RuntimeException("invalid type=" + value + ", clazz=" + value.javaClass.simpleName)
                    }
                }
            }
        } catch (e: Exception) {
            FLog.e("XYError", "putProps exception", e)
        }
    }
}
