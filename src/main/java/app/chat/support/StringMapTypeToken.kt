package app.chat.support

import com.google.gson.reflect.TypeToken

// Gson type token for a string-to-string map.
class StringMapTypeToken : TypeToken<Map<String?, String?>?>()
