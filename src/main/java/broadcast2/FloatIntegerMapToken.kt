/*
 * Gson type token that preserves the generic Map<Float, Int> type at runtime.
 */
package broadcast2

import com.google.gson.reflect.TypeToken

class FloatIntegerMapToken : TypeToken<Map<Float, Int>>()
