/*
 * Subclassing TypeToken keeps the HashSet<String> type for Gson to deserialize into.
 */
package app.threadmonitor

import com.google.gson.reflect.TypeToken

class StringSetTypeToken : TypeToken<HashSet<String>>()
