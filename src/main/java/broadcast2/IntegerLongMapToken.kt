/*
 * Gson type token that preserves the generic Map<Int, Long> type at runtime.
 */
package broadcast2

import com.google.gson.reflect.TypeToken

class IntegerLongMapToken : TypeToken<Map<Int, Long>>()
