/*
 * Carries the full generic Map<String, Int> type for Gson. Type erasure alone would lose it.
 */
package app.firstscreen

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Int>>()
