/*
 * Captures the Map<Int, Long> type for Gson, read through its type property.
 */
package app.upgrade2

import com.google.gson.reflect.TypeToken

class IntLongMapTypeToken2 : TypeToken<Map<Int, Long>>()
